/*
 * Plain pair of int fields, low and high, with no check on how they relate to each other.
 */
package BelvoVik;

class IntPair {
    int low;
    int high;
}
