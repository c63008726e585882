package functions;

/**
 * Two-argument function returning R; checked exceptions propagate to the caller. An RxJava 2 BiFunction, so
 * zip and combine calls take it.
 */
public interface ResultFunction<T1, T2, R> extends io.reactivex.functions.BiFunction<T1, T2, R> {
    R apply2(T1 t, T2 u) throws Exception;

    @Override
    default R apply(T1 t, T2 u) throws Exception {
        return apply2(t, u);
    }
}
