// Stand-in: a shrunk Kotlin library type of unknown identity that app.contracts.Cacheable extends; an empty marker.
package q7;

public interface a_2 {
}
