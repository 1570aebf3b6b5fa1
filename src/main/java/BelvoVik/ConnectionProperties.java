package BelvoVik;

import java.util.HashMap;
import java.util.Map;

/** Connection properties; names ignore case. */
class ConnectionProperties {
    private final Map<String, String> props = new HashMap<>();

    ConnectionProperties set(String name, String value) {
        props.put(name.toLowerCase(), value);
        return this;
    }

    String getProperty(String name) {
        return props.get(name.toLowerCase());
    }
}
