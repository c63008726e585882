/*
 * Shared stateless supplier that always answers false; it is passed as the pushed-state function
 * of overlay requests.
 */
package app.overlay;

import kotlin.jvm.functions.Function0;

/**
 * The pushed state of an overlay that was not opened from a push message: always false.
 */
public final class DefaultPushedState implements Function0<Boolean> {
    public static final DefaultPushedState INSTANCE = new DefaultPushedState();

    @Override
    public Boolean invoke() {
        return Boolean.FALSE;
    }
}
