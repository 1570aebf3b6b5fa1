/*
 * Holds one user's password hash and privilege set; the hash is returned as stored.
 */
package BelvoVik;

import java.util.Set;

/** A user's stored password hash and granted privileges. */
class UserGrants {
    private final String passwordHash;
    private final Set<Privilege> privileges;

    UserGrants(String passwordHash, Set<Privilege> privileges) {
        this.passwordHash = passwordHash;
        this.privileges = privileges;
    }

    String getPasswordHash() {
        return passwordHash;
    }

    /**
     * This is a set lookup, so it depends on Privilege's equality and fails on a null set.
     */
    boolean hasPrivilege(Privilege p) {
        return privileges.contains(p);
    }
}
