/*
 * Predicate on one value that may throw a checked exception.
 */
package functions;

public interface ThrowingPredicate<T>  {

    boolean test(T t) throws Exception;
}
