package functions;

/**
 * Consumer of a single value that may throw a checked exception.
 */
public interface ResultConsumer<T> extends io.reactivex.functions.Consumer<T> {

    void accept(T t) throws Exception;
}
