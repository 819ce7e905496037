// Stand-in: a shrunk Kotlin library type of unknown identity that app.contracts.Lookup extends; an empty marker.
package l7;

public interface l_2 {
}
