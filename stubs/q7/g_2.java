// Stand-in: a shrunk Kotlin library type of unknown identity that app.contracts.Lookup and ValueHolder extend; an empty marker.
package q7;

public interface g_2 {
}
