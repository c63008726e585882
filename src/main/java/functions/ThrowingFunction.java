/*
 * One-argument function whose body may throw a checked exception.
 */
package functions;

public interface ThrowingFunction<T, R>  {

    R apply(T t) throws Exception;
}
