package BelvoVik;

import java.util.HashMap;
import java.util.List;

/** A record: values by name, or (indexed) a list of cells read through column indexes. */
class DataRow {
    HashMap<String, String> named = new HashMap<>();
    boolean indexed;
    HashMap<String, Integer> columnIndexes = new HashMap<>();
    List<String> values = List.of();

    boolean isIndexed() {
        return indexed;
    }

    void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    HashMap<String, Integer> getColumnIndexes() {
        return columnIndexes;
    }

    void setColumnIndexes(HashMap<String, Integer> columnIndexes) {
        this.columnIndexes = columnIndexes;
    }

    @SuppressWarnings("unchecked")
    void setValues(List values) {
        this.values = values;
    }

    void setValue(String name, String value) {
        named.put(name, value);
    }

    /** An indexed row reads its cell; a name it has no index for is read from the named values. */
    String getValue(String name) {
        Integer i = indexed ? columnIndexes.get(name) : null;
        return i != null && i < values.size() ? values.get(i) : named.get(name);
    }
}
