/*
 * Throwing no-argument call, typed by three parameters and R, returning Object.
 */
package functions;

public interface ThrowingSupplier3<T1, T2, T3, R>  {

    Object apply() throws Exception;
}
