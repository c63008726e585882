package functions;

/**
 * Consumer of a single value that may throw a checked exception (an RxJava 2 Consumer, so Rx calls take it).
 */
public interface ResultConsumer<T> extends io.reactivex.functions.Consumer<T> {
    @Override
    void accept(T t) throws Exception;
}
