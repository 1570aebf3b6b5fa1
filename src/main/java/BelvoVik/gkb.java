package BelvoVik;

import java.util.ArrayList;

/** A list of query parts (the selected column names). */
class gkb<T> extends ArrayList<T> {
}
