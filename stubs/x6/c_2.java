// Stand-in: a shrunk Kotlin library type of unknown identity that app.contracts.Cacheable extends; an empty marker.
package x6;

public interface c_2 {
}
