// Stand-in: a shrunk Kotlin library type of unknown identity that app.contracts.ValueHolder extends; an empty marker.
package l7;

public interface a_2 {
}
