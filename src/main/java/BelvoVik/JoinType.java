/*
 * Lists ten join kinds, from LEFT, RIGHT and INNER to LEFT_SEMI, LEFT_ANTI and NONE.
 */
package BelvoVik;

public enum JoinType {
    LEFT,
    RIGHT,
    FULL,
    INNER,
    CROSS,
    NATURAL,
    COMMA,
    LEFT_SEMI,
    LEFT_ANTI,
    NONE
}
