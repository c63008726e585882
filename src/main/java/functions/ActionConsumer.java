package functions;

/**
 * No-argument action whose body may throw any checked exception (an RxJava 2 Action).
 */
public interface ActionConsumer extends io.reactivex.functions.Action {

    void run() throws Exception;
}
