/*
 * Throwing no-argument call, typed by four parameters and R, returning Object.
 */
package functions;

public interface ThrowingSupplier4<T1, T2, T3, T4, R>  {

    Object apply() throws Exception;
}
