package app.contracts;

/** The marker type that KeyedFilter extends; it declares no members. */
public interface c_2 {
}
