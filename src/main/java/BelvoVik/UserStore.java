package BelvoVik;

import java.util.Map;

/** Users by name, in the order of the map given. */
class UserStore {
    private final Map<String, UserGrants> users;

    UserStore(Map<String, UserGrants> users) {
        this.users = users;
    }

    String[] getUserNames() {
        return users.keySet().toArray(new String[0]);
    }

    UserGrants getUser(String name) {
        return users.get(name);
    }
}
