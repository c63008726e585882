package functions;

/**
 * Two-argument function returning R; checked exceptions propagate to the caller.
 */
public interface ResultFunction<T1, T2, R> {

    R apply2(T1 t, T2 u) throws Exception;
}
