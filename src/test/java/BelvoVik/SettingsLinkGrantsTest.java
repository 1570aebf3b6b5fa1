/*
 * Covers ConnectionSettings defaults and setters, a DualStore clone that keeps its strings but is
 * detached from the original, how BlobLinkBuilder builds and rejects a blob link, and how
 * UserGrantsTask turns a user map into Y/N privilege rows.
 */
package BelvoVik;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class SettingsLinkGrantsTest {
    @Test
    public void settingsDefaultsAndSetters() {
        ConnectionSettings s = new ConnectionSettings();
        assertTrue(s.hasLimit());
        // The default limit is 20 passed through SettingsBase.toUnits, whereas a limit given to
        // setLimit reads back unchanged as 9.
        assertEquals(SettingsBase.toUnits(20), s.getLimit());
        assertEquals(0, s.getOffset());
        assertFalse(s.isEnabled());
        assertFalse(s.isReadOnly());
        s.setOffset(5); s.setLimit(9); s.setEnabled(true); s.setReadOnly(true); s.setMode(3);
        assertEquals(5, s.getOffset());
        assertEquals(9, s.getLimit());
        assertTrue(s.isEnabled());
        assertTrue(s.isReadOnly());
        assertEquals(3, s.getMode());
    }

    @Test
    public void dualStoreKeepsStringsInClone() throws Exception {
        DualStore d = new DualStore();
        d.setFirst("a"); d.setSecond("b");
        DualStore c = (DualStore) d.clone();
        assertEquals("a", c.getFirst());
        assertEquals("b", c.getSecond());
        // Changing the clone's first value must leave the original's "a" in place.
        c.setFirst("x");
        assertEquals("a", d.getFirst());
    }

    @Test
    public void blobLink() throws Exception {
        // Parameters are key, account, container, blob name and content type; the key's "+", "/"
        // and "=" and the content type's "/" come out percent-encoded in the query.
        String[] p = {"k+y/=", "acct", "cont", "blob.txt", "text/plain"};
        assertEquals("mscs://acct.blob.core.windows.net/cont/blob.txt?SharedKey=k%2By%2F%3D&contentType=text%2Fplain",
                new BlobLinkBuilder().buildBlobLink(null, p));
    }

    @Test
    public void blobLinkMissingParameters() {
        try {
            // Three parameters are too few; only the error code is checked.
            new BlobLinkBuilder().buildBlobLink(null, new String[] {"k", "acct", "cont"});
            fail();
        } catch (DriverException e) {
            assertEquals("missingparameters", e.getCode());
        }
    }

    @Test
    public void userGrantsRows() throws Exception {
        Map<String, UserGrants> users = new LinkedHashMap<>();
        // Each stored string carries a tag before the colon, and the authentication_string column
        // must hold only the part after it.
        users.put("u1", new UserGrants("SHA1SHA1:abc", EnumSet.of(Privilege.Select_priv)));
        users.put("u2", new UserGrants("aes256pk:xyz", EnumSet.allOf(Privilege.class)));
        // Columns are User and authentication_string, then one per Privilege constant; rows follow
        // the LinkedHashMap's insertion order.
        List<ColumnInfo> cols = new ArrayList<>();
        for (String n : new String[] {"User", "authentication_string"}) {
            ColumnInfo c = new ColumnInfo();
            c.name = n;
            cols.add(c);
        }
        for (Privilege p : Privilege.values()) {
            ColumnInfo c = new ColumnInfo();
            c.name = p.name();
            cols.add(c);
        }
        ListResultSet rs = (ListResultSet) new UserGrantsTask(new UserStore(users),
                cols.toArray(new ColumnInfo[0])).execute();
        List<Map<String, Object>> rows = rs.getRows();
        assertEquals(2, rows.size());
        assertEquals("abc", rows.get(0).get("authentication_string"));
        assertEquals("xyz", rows.get(1).get("authentication_string"));
        assertEquals("u1", rows.get(0).get("User"));
        for (Privilege p : Privilege.values()) {
            assertEquals(p.name(), p == Privilege.Select_priv ? "Y" : "N", rows.get(0).get(p.name()));
            assertEquals(p.name(), "Y", rows.get(1).get(p.name()));
        }
        // Fourteen columns equal the two leading ones plus one per privilege only when Privilege
        // has twelve constants.
        assertEquals(14, rs.getColumns().length);
    }
}
