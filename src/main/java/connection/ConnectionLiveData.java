/*
 * Publishes the network state as LiveData while it has active observers. The connectivity receiver
 * is registered in onActive and removed in onInactive, so broadcasts arrive only while someone
 * observes. Each update reads the active network afresh from ConnectivityManager.
 */
package connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel;

/** The current network (type and whether connected), updated on connectivity broadcasts while observed. */
public class ConnectionLiveData extends LiveData<ConnectionModel> {
    public final Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            update();
        }
    };

    public ConnectionLiveData(Context context) {
        this.context = context;
    }

    @Override
    protected void onActive() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Publishes the current state at once, so a new observer does not wait for the next
        // broadcast.
        update();
    }

    @Override
    protected void onInactive() {
        context.unregisterReceiver(receiver);
    }

    private void update() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            setValue(new ConnectionModel(info.getType(), true));
        } else {
            // With no manager, no active network or a network not connected, the model carries
            // type 0 and false.
            setValue(new ConnectionModel(0, false));
        }
    }
}
