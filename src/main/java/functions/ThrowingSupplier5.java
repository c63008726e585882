/*
 * Throwing no-argument call, typed by five parameters and R, returning Object.
 */
package functions;

public interface ThrowingSupplier5<T1, T2, T3, T4, T5, R>  {

    Object apply() throws Exception;
}
