/*
 * Turns system headset plug broadcasts into true/false calls on a HeadsetListener. The constructor
 * both builds and registers the receiver, so observation starts as soon as the object exists.
 * destroy() unregisters it from the same Context and must be called to end it.
 */
package tv.calbeto.android.play.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/**
 * HeadsetObserver
 *
 * Observes the wired headset connection status of the current device
 * and reports changes to the given listener.
 */

public class HeadsetObserver {


    private Context context;
    private BroadcastReceiver broadcastReceiver;
    private HeadsetListener listener;

    public HeadsetObserver(Context context, HeadsetListener callback) {
        this.context = context;
        listener = callback;

        // We listen for headset (dis)connects.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    // A missing extra yields -1, which, like any value other than 0 or 1, matches
                    // no case and leaves the listener uncalled.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0: // Unplugged
                            listener.headsetStateChanged(false);
                            break;
                        case 1: //Plugged
                            listener.headsetStateChanged(true);
                            break;
                    }
                }
            }
        };

        // The RECEIVER_NOT_EXPORTED flag only exists from Android 13 (TIRAMISU) on, so older
        // releases use the flagless overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver,filter);
        }
    }

    public void destroy() {
        if(broadcastReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, for example on a second destroy() call, because the field stays set
                // after the first one; the catch ignores it.
                context.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {}
        }
    }

}
