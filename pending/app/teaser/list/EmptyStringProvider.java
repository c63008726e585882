package app.teaser.list;

import yg.a_2;
import zg.l_2;

/**
 * Stateless callback that always returns an empty string; use the shared INSTANCE.
 */
public final class EmptyStringProvider extends l_2 implements a_2 {
    public static final EmptyStringProvider INSTANCE = new EmptyStringProvider();

    public EmptyStringProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return "";
    }
}
