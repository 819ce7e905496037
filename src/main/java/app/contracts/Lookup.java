/*
 * Contract for an object that returns a value for a given key.
 */
package app.contracts;

import l7.l_2;

public interface Lookup extends q7.g_2, l_2 {

    Object get(Object key);

}
