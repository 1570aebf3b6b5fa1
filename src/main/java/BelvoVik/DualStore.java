/*
 * Stores two strings, each inside its own StringHolder, read and written through paired getters
 * and setters.
 */
package BelvoVik;

public class DualStore implements Cloneable {
    private StringHolder first = new StringHolder();
    private StringHolder second = new StringHolder();

    public DualStore() {

    }

    public String getFirst() {
        return this.first.getValue();
    }

    public void setFirst(String first) {
        this.first.setValue(first);
    }

    public String getSecond() {
        return this.second.getValue();
    }

    public void setSecond(String second) {
        this.second.setValue(second);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DualStore copy = (DualStore) super.clone();
        // super.clone copies only the holder references, so fresh holders are made here before the
        // values are copied; otherwise the copy and the original would share the same two holders.
        copy.first = new StringHolder();
        copy.second = new StringHolder();
        copy.setFirst(getFirst());
        copy.setSecond(getSecond());
        return copy;
    }
}
