/*
 * Owns a ScreenOnOffReceiver for the service's whole life. onCreate registers it for screen on and
 * screen off broadcasts and onDestroy unregisters it, so the receiver only hears these events
 * while the service exists.
 */
package tv.calbeto.android.play.screen_on_off;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started by NexxPLAY.onActivityResume: keeps a ScreenOnOffReceiver registered for screen on/off
 * broadcasts (they are only delivered to receivers registered at run time) while it runs.
 */
public class ScreenOnOffService extends Service {
    private ScreenOnOffReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new ScreenOnOffReceiver();
        // Registered on the service's own context, so it has to be unregistered in onDestroy
        // before that context goes away.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers a fresh receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, and returning null refuses binding.
        return null;
    }
}
