/*
 * An empty marker interface that declares no methods for implementers.
 */
package BelvoVik;

public interface BaseApi {
}
