package functions;

/**
 * No-argument action whose body may throw any checked exception (an RxJava 2 Action, so Rx calls take it).
 */
public interface ActionConsumer extends io.reactivex.functions.Action {
    @Override
    void run() throws Exception;
}
