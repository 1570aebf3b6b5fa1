/*
 * Enumerates twelve privilege constants, with no fields or methods.
 */
package BelvoVik;

enum Privilege {
    Create_user_priv, Create_priv, Drop_priv, Select_priv, Insert_priv, Update_priv, Delete_priv,
    Alter_priv, Show_db_priv, Show_view_priv, Execute_priv, Grant_priv
}
