/*
 * Contract for a filter that carries a string key and accepts or rejects objects.
 */
package app.contracts;

import app.contracts.c_2;

public interface KeyedFilter extends c_2 {

    String getKey();
    boolean accepts(Object obj);

}
