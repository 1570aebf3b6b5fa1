package BelvoVik;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** Connection properties (names ignore case), and the table records of the schema. */
class ConnectionProperties {
    private final Map<String, String> props = new HashMap<>();

    ConnectionProperties set(String name, String value) {
        props.put(name.toLowerCase(), value);
        return this;
    }

    String getProperty(String name) {
        return props.get(name.toLowerCase());
    }

    Collection<ColumnInfo> getTables(String catalog, String schema, String table) {
        return ProviderHelper.tables.values();
    }
}
