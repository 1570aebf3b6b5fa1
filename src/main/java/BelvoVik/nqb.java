package BelvoVik;

import java.util.Collection;

/** ConnectionProperties under the engine's names; b(..) the table records of the schema. */
class nqb extends ConnectionProperties implements lhb {
    @Override
    public String a(String name) {
        return getProperty(name);
    }

    Collection<rnb> b(String catalog, String schema, String table) {
        return ProviderHelper.tables.values();
    }
}
