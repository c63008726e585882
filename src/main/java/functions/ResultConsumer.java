package functions;

/**
 * Consumer of a single value that may throw a checked exception.
 */
public interface ResultConsumer<T>  {

    void accept(T t) throws Exception;
}
