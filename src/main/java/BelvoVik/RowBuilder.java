/*
 * Builds a name-to-value map through chained set calls, finished by build.
 */
package BelvoVik;

import java.util.Map;

interface RowBuilder {
    RowBuilder set(String name, Object value);

    Map<String, Object> build();
}
