/*
 * Marker type that joins two inherited interfaces and declares no members of its own.
 */
package app.contracts;

public interface Cacheable extends q7.a_2, x6.c_2 {
}
