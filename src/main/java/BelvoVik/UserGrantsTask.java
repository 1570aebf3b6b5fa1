/*
 * Builds a virtual table listing each user from the user store, one row per user. Each row holds
 * the user name, the stored password hash with a known scheme prefix removed, and a "Y" or "N"
 * flag for each of twelve privileges. The rows are returned as a list result set with this task's
 * parent and columns.
 */
package BelvoVik;

import java.util.ArrayList;
import java.util.List;

final class UserGrantsTask extends VirtualTableTask
{
  private final UserStore schemaRoot;

  public UserGrantsTask(UserStore schemaRoot, ColumnInfo[] cols)
  {
    super(null, cols);
    this.schemaRoot = schemaRoot;
  }

  @Override
  public QueryResult execute() throws Exception {
    List rows = new ArrayList();
    String[] users = schemaRoot.getUserNames();
    // A single builder is shared by all users, and build() is called once per user to produce that
    // user's row.
    RowBuilder row = new MapRowBuilder();
    for (String user : users) {
      UserGrants grants = schemaRoot.getUser(user);

      String password = grants.getPasswordHash();
      // Only the leading scheme tag is removed: "SHA1SHA1:abc" becomes "abc", and a hash with
      // neither prefix is kept as is.
      if (password.startsWith("SHA1SHA1:")) {
        password = password.substring("SHA1SHA1:".length());
      } else if (password.startsWith("aes256pk:")) {
        password = password.substring("aes256pk:".length());
      }

      // Each privilege column is "Y" when the user holds that privilege and "N" otherwise.
      row.set("User", user)
        .set("authentication_string", password)
        .set("Create_user_priv", grants.hasPrivilege(Privilege.Create_user_priv) ? "Y" : "N")
        .set("Create_priv", grants.hasPrivilege(Privilege.Create_priv) ? "Y" : "N")
        .set("Drop_priv", grants.hasPrivilege(Privilege.Drop_priv) ? "Y" : "N")
        .set("Select_priv", grants.hasPrivilege(Privilege.Select_priv) ? "Y" : "N")
        .set("Insert_priv", grants.hasPrivilege(Privilege.Insert_priv) ? "Y" : "N")
        .set("Update_priv", grants.hasPrivilege(Privilege.Update_priv) ? "Y" : "N")
        .set("Delete_priv", grants.hasPrivilege(Privilege.Delete_priv) ? "Y" : "N")
        .set("Alter_priv", grants.hasPrivilege(Privilege.Alter_priv) ? "Y" : "N")
        .set("Show_db_priv", grants.hasPrivilege(Privilege.Show_db_priv) ? "Y" : "N")
        .set("Show_view_priv", grants.hasPrivilege(Privilege.Show_view_priv) ? "Y" : "N")
        .set("Execute_priv", grants.hasPrivilege(Privilege.Execute_priv) ? "Y" : "N")
        .set("Grant_priv", grants.hasPrivilege(Privilege.Grant_priv) ? "Y" : "N");
      rows.add(row.build());
    }
    // The rows appear in the order returned by getUserNames.
    return new ListResultSet(this.parent, rows, this.columns);
  }
}
