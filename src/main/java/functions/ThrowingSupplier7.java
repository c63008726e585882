/*
 * Throwing no-argument call, typed by seven parameters and R, returning Object.
 */
package functions;

public interface ThrowingSupplier7<T1, T2, T3, T4, T5, T6, T7, R> {

    Object apply() throws Exception;
}
