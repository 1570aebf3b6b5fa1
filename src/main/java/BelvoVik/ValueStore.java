package BelvoVik;

/**
 * A keyed store of hec values; put, get and clear make up its whole contract.
 */
public abstract interface ValueStore {
  public abstract void put(String key, hec value);

  public abstract hec get(String key);

  public abstract void clear();
}
