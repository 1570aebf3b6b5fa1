package BelvoVik;

/** ProviderHelper under the engine's names. */
class nob extends ProviderHelper {
    /** The value of the condition "name = value" in the where (name ignoring case), or null. */
    static String a(blb where, String name) {
        if (where != null)
            for (String[] c : where.conditions) if (c[0].equalsIgnoreCase(name) && c[1].equals("=")) return c[2];
        return null;
    }

    static tgb[] a(lhb connection, String catalog, String schema, String table) throws DriverException {
        return getTableSchema(null, table).getColumns();
    }

    static zsb a(pce context, String table) throws DriverException {
        return getTableSchema(context, table);
    }
}
