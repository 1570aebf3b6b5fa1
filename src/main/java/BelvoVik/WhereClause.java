package BelvoVik;

import java.util.ArrayList;
import java.util.List;

/** A where clause: conditions {column, operator, value}, all of which must hold. */
class WhereClause {
    final List<String[]> conditions = new ArrayList<>();

    WhereClause add(String column, String operator, String value) {
        conditions.add(new String[]{column, operator, value});
        return this;
    }
}
