package push;

import kotlin.jvm.functions.Function0;

/** Says that an action comes from a push message or deep link: always true. */
public final class PushedFlag implements Function0<Boolean> {
    public static final PushedFlag INSTANCE = new PushedFlag();

    private PushedFlag() {
    }

    @Override
    public Boolean invoke() {
        return Boolean.TRUE;
    }
}
