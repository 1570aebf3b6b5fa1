/*
 * SQL SPLIT: splits a string on the first character of the delimiter and returns one part by its
 * position.
 */
package BelvoVik;

import java.sql.Types;

public class SplitFunction extends SqlFunction {
    public SplitFunction() {
        super("SPLIT", Types.VARCHAR, 3, 3);
    }

    @Override
    public Object evaluate(EvaluationContext condition, Object[] params) throws Exception {
        checkArgs(params);
        if (isNull(params[0]) || isNull(params[1]) || isNull(params[2])) return null;

        String inputStr = converter.asString(params[0], (String) null);
        String delimiter = converter.asString(params[1], (String) null);
        if (TextUtil.isNullOrEmpty(delimiter)) return null;
        int index = converter.asInt(params[2], 1);
        String[] parts = TextUtil.split(inputStr, delimiter.charAt(0));
        // Positive positions count from 1 and negative ones from the end. For "a,b,c", 2 gives b
        // and -1 gives c, while out-of-range positions, including 0, return null.
        if (index < 0) {
            index += parts.length;
        } else {
            index--;
        }

        if (index < 0 || index >= parts.length) {
            return null;
        }
        return parts[index];
    }
}
