/*
 * Sends every broadcast it receives to the controller's onBroadcast. The context, the action and
 * the extras are all ignored, so one callback serves every action this receiver is registered for.
 */
package app.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlaybackReceiver extends BroadcastReceiver {
    public final PlaybackController controller;

    public PlaybackReceiver(final PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        controller.onBroadcast();
    }
}
