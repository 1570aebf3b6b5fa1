package BelvoVik;

class ColumnInfo {
    /**
     * -1 marks a column with no position assigned.
     */
    int index = -1;

    String name = null;

    String alias = null;

    String type = null;

    boolean nullable = false;

    String format = null;

    String description = null;

    boolean hidden = false;

    boolean readOnly = false;
}
