/*
 * Typed accessors over the numbered value slots that SettingsBase stores. Each getter or setter
 * converts between its Java type and the stored form for one fixed slot index, for example the
 * offset in slot 0 and the limit in slot 1. The constructor fills in the defaults. Slots 2, 3, 9
 * and 10 are only written here and are never read back.
 */
package BelvoVik;

class ConnectionSettings extends SettingsBase {
	
    /**
     * Reads slot 0, passing 0 as the fallback to the conversion.
     */
    public long getOffset() {
        return toLong(getValue(0), 0L) ;
    }

    public long getLimit() {
        return toLong(getValue(1), 0L) ;
    }

    public boolean isEnabled() {
        return toBoolean(getValue(4), false) ;
    }

    public boolean isReadOnly() {
        return toBoolean(getValue(5), false) ;
    }

    public int getMode() {
        return toInt(getValue(6)) ;
    }

    /**
     * Checks whether slot 1 holds a value, without converting it.
     */
    public boolean hasLimit() {
        return isSet(1) ;
    }
	
    public void setOffset(long offset) {
        setValue(fromLong(offset), 0) ;
    }
	
    public void setLimit(long limit) {
        setValue(fromLong(limit), 1) ;
    }
	
    public void setPayload(byte[] payLoad) {
        setValue(fromBytes(payLoad), 2) ;
    }
	
    public void setTimeout(long millis) {
        setValue(fromLong(millis), 3) ;
    }
	
    public void setEnabled(boolean useKey) {
        setValue(fromBoolean(useKey), 4) ;
    }
	
    public void setReadOnly(boolean ro) {
        setValue(fromBoolean(ro), 5) ;
    }
	
    public void setMode(int mode) {
        setValue(fromInt(mode), 6) ;
    }
	
    public void setCompressed(boolean compressed) {
        setValue(fromBoolean(compressed), 9) ;
    }
	
    public void setSecure(boolean secure) {
        setValue(fromBoolean(secure), 10) ;
    }
	
    /**
     * Defaults are written in this order: limit, flags, secure, timeout.
     */
    public ConnectionSettings() {
        setLimit(toUnits(20L)) ;
        setFlags(0xC0) ;
        setSecure(true) ;
        setTimeout(0L) ;
    }
	
}
