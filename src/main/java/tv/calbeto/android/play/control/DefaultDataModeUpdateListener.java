/*
 * Null-object singleton: holders can call update without a null check, and the private constructor
 * keeps INSTANCE the only one.
 */
package tv.calbeto.android.play.control;

import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.enums.DataMode;

/** The data mode listener used until one is set: ignores updates. */
public final class DefaultDataModeUpdateListener implements DataModeUpdateListener {
    public static final DefaultDataModeUpdateListener INSTANCE = new DefaultDataModeUpdateListener();

    private DefaultDataModeUpdateListener() {}

    @Override
    public void update(DataMode mode) {
    }
}
