/*
 * Immutable bundle that pairs a tag id, its list position and its subscription flag with the
 * SwitchCompat widget showing that state.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

import androidx.appcompat.widget.SwitchCompat;

public class CompoundTag {
    public final String id;
    public final int position;
    public final boolean isSubscribed;
    public final SwitchCompat toggle;

    public CompoundTag(String id, int position, boolean isSubscribed, SwitchCompat toggle) {
        this.id = id;
        this.position = position;
        this.isSubscribed = isSubscribed;
        this.toggle = toggle;
    }


}
