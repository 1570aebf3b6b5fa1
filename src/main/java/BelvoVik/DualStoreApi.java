/*
 * Declares no members of its own, so it adds nothing beyond what BaseApi defines.
 */
package BelvoVik;

public interface DualStoreApi extends BaseApi {
}
