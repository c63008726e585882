/*
 * Interface with two type parameters that declares no methods.
 */
package functions;

public interface TwoArgMarker<T1, T2> {
}
