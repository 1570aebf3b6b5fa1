package BelvoVik;

/**
 * A keyed store of StoredValue values; put, get and clear make up its whole contract.
 */
public interface ValueStore {
  public void put(String key, StoredValue value);

  public StoredValue get(String key);

  public void clear();
}
