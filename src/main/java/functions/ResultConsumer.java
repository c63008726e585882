package functions;

/**
 * Consumer of a single value that may throw a checked exception (an RxJava 2 Consumer).
 */
public interface ResultConsumer<T> extends io.reactivex.functions.Consumer<T> {

    void accept(T t) throws Exception;
}
