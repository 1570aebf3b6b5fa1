/*
 * SQL function STARTSWITH(text, prefix) that returns 1 or 0 as an integer.
 */
package BelvoVik;

import java.sql.Types;

public class StartsWithFunction extends SqlFunction {
  public StartsWithFunction() {
    super("STARTSWITH",Types.INTEGER, 2, 2);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArgs(args);
    // A null in either argument gives 0, not null.
    if (isNull(args[0]) || isNull(args[1])) {
        return 0;
    }
    // Both strings are upper-cased before comparing, so ("Hello","he") gives 1, and an empty
    // prefix always gives 1.
    return converter.asString(args[0], "").toUpperCase().startsWith(converter.asString(args[1], "").toUpperCase()) ? 1 : 0;
  }

}
