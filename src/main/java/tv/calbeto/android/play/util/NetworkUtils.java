/*
 * Reports as one of two int codes whether the active network is connected, reading
 * ConnectivityManager on each call and keeping no state. With no active network at all, it returns
 * TYPE_NOT_CONNECTED.
 */
package tv.calbeto.android.play.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_CONNECTED = 1;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != cm.getActiveNetworkInfo()) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni.isConnected())
                return TYPE_CONNECTED;
        }

        return TYPE_NOT_CONNECTED;
    }

}
