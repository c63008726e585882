/*
 * Throwing no-argument call, typed by nine parameters and R, returning Object.
 */
package functions;

public interface ThrowingSupplier9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {

    Object apply() throws Exception;
}
