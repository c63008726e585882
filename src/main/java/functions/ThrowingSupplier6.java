/*
 * Throwing no-argument call, typed by six parameters and R, returning Object.
 */
package functions;

public interface ThrowingSupplier6<T1, T2, T3, T4, T5, T6, R> {

    Object apply() throws Exception;
}
