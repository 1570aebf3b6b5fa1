/*
 * A holder exposing one mutable list of arbitrary objects as a public field.
 */
package BelvoVik;

import java.util.ArrayList;
import java.util.List;

class ObjectList {
    public List<Object> items = new ArrayList<>();
}
