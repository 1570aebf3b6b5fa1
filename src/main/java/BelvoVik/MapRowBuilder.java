package BelvoVik;

import java.util.LinkedHashMap;
import java.util.Map;

/** build() gives a new map of the values set so far, so the builder can be reused. */
class MapRowBuilder implements RowBuilder {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public RowBuilder set(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public Map<String, Object> build() {
        return new LinkedHashMap<>(values);
    }
}
