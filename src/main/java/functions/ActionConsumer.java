package functions;

/**
 * No-argument action whose body may throw any checked exception.
 */
public interface ActionConsumer  {

    void run() throws Exception;
}
