/*
 * Contract for an object that exposes one value through a no-argument get.
 */
package app.contracts;

public interface ValueHolder extends q7.g_2, l7.a_2 {

    Object get();

}
