/*
 * SQL function NCHAR(code) that returns the single character with the given code.
 */
package BelvoVik;

import java.sql.Types;

public class NcharFunction extends SqlFunction {

  public NcharFunction() {
    super("NCHAR", Types.VARCHAR, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext ctx, Object[] args) throws Exception {
    checkArgs(args);
    // A null argument yields a one-character string holding '\0', not SQL null.
    if (isNull(args[0])) return "\0";
    int code = NcharFunction.converter.asInt(args[0], -1);

    // Codes outside 0 to 65535, including non-numbers converted to -1, yield null; 65 yields "A".
    if (code < 0 || code > Character.MAX_VALUE) {
      return null;
    }

    return "" + (char) code;
  }
}
