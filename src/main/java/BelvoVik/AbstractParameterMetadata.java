package BelvoVik;

import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;

/**
 * JDBC parameter metadata over a source. The public methods take 1-based indices, and the source
 * takes 0-based ones.
 */
public abstract class AbstractParameterMetadata implements java.sql.ParameterMetaData {
    ParameterSource source = null;

    private int parameterCount;

    private int[] parameterTypes;

    public AbstractParameterMetadata(ParameterSource source) {
        this.source = source;
        parameterCount = source.getCount();
        // A new int array is all 0, which equals Types.NULL, so every override reads as VARCHAR
        // until it is set.
        parameterTypes = new int[parameterCount];
    }

    public String getParameterClassName(int param) throws SQLException {
        checkParameterIndex(param);
        return JavaTypes.className(getParameterType(param));
    }

    public int getParameterCount() throws SQLException {
        return parameterCount;
    }

    public int getParameterMode(int param) throws SQLException {
        checkParameterIndex(param);
        try {
            // Source values 4 and 2 map to ParameterMetaData OUT and INOUT. Any other value maps
            // to IN (1).
            int mode = source.getMode(param - 1);
            if (mode == 4)
                return parameterModeOut;
            if (mode == 2)
                return parameterModeInOut;
        } catch (DriverException de) {
            throw SqlErrors.fromException(de);
        }
        return parameterModeIn;
    }

    public String getParameterName(int param) throws SQLException {
        checkParameterIndex(param);
        try {
            // Unlike the other getters, this one converts any exception, not just DriverException.
            return source.getName(param - 1);
        } catch (Exception ex) {
            throw SqlErrors.fromException(ex);
        }
    }

    public int getParameterType(int param) throws SQLException {
        checkParameterIndex(param);
        try {
            return source.getType(param - 1);
        } catch (DriverException de) {
            throw SqlErrors.fromException(de);
        }
    }

    public String getParameterTypeName(int param) throws SQLException {
        checkParameterIndex(param);
        int type = getParameterType(param);
        try {
            return SqlTypeNames.nameOf(type);
        } catch (DriverException de) {
            throw SqlErrors.fromException(de);
        }
    }

    public int getPrecision(int param) throws SQLException {
        checkParameterIndex(param);
        try {
            return source.getPrecision(param - 1);
        } catch (DriverException de) {
            throw SqlErrors.fromException(de);
        }
    }

    public int getScale(int param) throws SQLException {
        checkParameterIndex(param);
        try {
            return source.getScale(param - 1);
        } catch (DriverException de) {
            throw SqlErrors.fromException(de);
        }
    }

    public int isNullable(int param) throws SQLException {
        checkParameterIndex(param);
        try {
            // Only parameterNullable (1) or parameterNoNulls (0) is returned, never
            // parameterNullableUnknown.
            return source.isNullable(param - 1) ? parameterNullable : parameterNoNulls;
        } catch (DriverException ex) {
            throw SqlErrors.fromException(ex);
        }
    }

    /**
     * Always false, whatever the parameter type.
     */
    public boolean isSigned(int param) throws SQLException {
        return false;
    }

    public boolean isWrapperFor(Class<?> wrappedType) throws SQLException {
        return false;
    }

    public <T> T unwrap(Class<T> wrappedType) throws SQLException {
        return null;
    }

    public boolean isArray(int colIndex) throws SQLException {
        checkParameterIndex(colIndex);

        try {
            // Reads the "IsArray" attribute, with false as the default.
            return TextUtil.toBoolean(source.getAttribute(colIndex - 1, "IsArray"), false);
        } catch (DriverException ex) {
            throw SqlErrors.fromException(ex);
        }
    }

    /**
     * Returns the type set by the user for this parameter, which may differ from
     * the type returned by {@link #getParameterType(int)}. If no type was set,
     * VARCHAR is assumed.
     *
     * @param param the 1-based parameter index
     * @return an sql type, from java.sql.Types
     * @throws SQLException if index is out of bounds
     */
    int getOverriddenType(int param) throws SQLException {
        checkParameterIndex(param);
        if (parameterTypes[param - 1] == Types.NULL) {
            return Types.VARCHAR;
        } else {
            return parameterTypes[param - 1];
        }
    }

    /**
     * Records the type the user set for a parameter.
     * 
     * @param param
     *            the 1-based parameter index
     * @param sqlType
     *            A java.sql.Types type
     * @throws SQLException
     *             if index is out of bounds
     */
    void setOverriddenType(int param, int sqlType) throws SQLException {
        checkParameterIndex(param);
        // Setting Types.NULL brings back the VARCHAR default in getOverriddenType.
        parameterTypes[param - 1] = sqlType;
    }

    /**
     * Range check the parameter.
     * 
     * @param index
     *            The index.
     * @exception SQLException
     *                If the index is not in the valid range.
     */
    void checkParameterIndex(int index) throws SQLException {
        // Goes through getParameterCount so that an override applies. With 0 parameters, every
        // index is rejected.
        int parameterCount = getParameterCount();
        if (!(1 <= index && index <= parameterCount)) {
            throw SqlErrors
                    .create(MessageFormat
                            .format("Index [{0}] in the parameter metadata is out of range.",
                                    Integer.valueOf(index)));
        }
    }
}
