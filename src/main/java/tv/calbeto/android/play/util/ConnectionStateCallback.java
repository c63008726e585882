/*
 * Keeps one process-wide network callback that classifies the active connection and pushes the
 * result to subscribed listeners. Once enable registers it for cellular and Wi-Fi networks, each
 * availability, capability or loss event recomputes the state, and so does each new subscription.
 * The state comes from the ConnectivityManager's active network rather than from the network
 * passed in. Each recomputation also sets the shared useDataSaver flag in GlobalPlayerSettings.
 * disable unregisters the callback, drops all listeners and discards the singleton, so the next
 * getInstance builds a new, unregistered object that needs enable again.
 */
package tv.calbeto.android.play.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.logic.GlobalPlayerSettings;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

public class ConnectionStateCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Shared singleton, created lazily by getInstance and cleared by disable through
     * removeInstance.
     */
    private static ConnectionStateCallback instance;
    private static final String TAG = "ConnectionStateCallback";
    /**
     * Extra subtype code that the switch below places in the 4G group alongside LTE.
     */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    private final NetworkRequest networkRequest;
    /**
     * Null until enable runs and again after disable; while it is null,
     * updateCurrentConnectivityState returns without notifying anyone.
     */
    private ConnectivityManager connectivityManager;
    private final List<ConnectionStateCallbackListener> connectionStateCallbackListeners;

    /**
     * Creation happens under the class lock, so concurrent first calls share one object.
     */
    public static ConnectionStateCallback getInstance() {
        synchronized (ConnectionStateCallback.class) {
            if (instance == null) {
                instance = new ConnectionStateCallback();
            }
        }
        return instance;
    }

    private static void removeInstance() {
        synchronized (ConnectionStateCallback.class) {
            instance = null;
        }
    }

    private ConnectionStateCallback() {
        // The request lists both cellular and Wi-Fi transports, so callbacks fire for networks of
        // either kind.
        this.networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        this.connectionStateCallbackListeners = new ArrayList<>();
    }

    public void disable() {
        // Acts only when enabled, so calling it again, or before enable, leaves the singleton and
        // its listeners in place.
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(this);
            connectivityManager = null;
            this.connectionStateCallbackListeners.clear();
            ConnectionStateCallback.removeInstance();
        }
    }

    /**
     * Must come before subscribe for a new listener to get an initial state, because updates
     * return early without a manager.
     */
    public void enable(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(networkRequest, this);
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        updateCurrentConnectivityState();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        updateCurrentConnectivityState();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        updateCurrentConnectivityState();
    }

    /**
     * The new listener and every earlier one are notified right away with the current type. A
     * listener added twice stays in the list twice and is notified twice per update.
     */
    public void subscribe(ConnectionStateCallbackListener listener) {
        this.connectionStateCallbackListeners.add(listener);
        updateCurrentConnectivityState();
    }

    public void updateCurrentConnectivityState() {
        if (connectivityManager == null) {
            return;
        }

        // Starts as no connection. Because notification sits in finally, the early return below
        // still delivers this value, and an exception delivers whatever type had been set before
        // the failure.
        ConnectionType connectionType = ConnectionType.CONNECTION_TYPE_NO_CONNECTION;
        try {
            Utils.log(TAG, "UPDATING CONNECTIVITY STATE");
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Cleared on every pass. Only the last branch below can set it again, so Ethernet,
            // Wi-Fi, WiMAX and no connection always leave it false.
            GlobalPlayerSettings.getInstance().useDataSaver = false;

            if (info == null || !info.isConnected()) {
                return;
            }

            // Ethernet is checked first, then Wi-Fi and WiMAX share the Wi-Fi type. Every other
            // connected type is classified by its subtype.
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                connectionType = ConnectionType.CONNECTION_TYPE_ETHERNET;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_WIMAX) {
                connectionType = ConnectionType.CONNECTION_TYPE_WIFI;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android N and later, a metered active network whose background
                    // restriction status is whitelisted or enabled turns the data saver flag on.
                    if (connectivityManager.isActiveNetworkMetered()) {
                        int status = connectivityManager.getRestrictBackgroundStatus();
                        if (status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED || status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                            Utils.log(TAG, "DATASAVER IS ACTIVE");
                            GlobalPlayerSettings.getInstance().useDataSaver = true;
                        }
                    }
                }

                // Groups the telephony subtype into a generation, e.g. HSPA gives 3G and NR gives
                // 5G. An unlisted subtype falls back to the generic cellular type.
                switch (info.getSubtype()) {
                    case NETWORK_TYPE_EDGE:
                    case NETWORK_TYPE_GPRS:
                    case NETWORK_TYPE_1xRTT:
                    case NETWORK_TYPE_CDMA:
                    case NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_GSM:
                        connectionType = ConnectionType.CONNECTION_TYPE_2G;
                        break;
                    case NETWORK_TYPE_EVDO_0:
                    case NETWORK_TYPE_EVDO_B:
                    case NETWORK_TYPE_HSDPA:
                    case NETWORK_TYPE_UMTS:
                    case NETWORK_TYPE_HSUPA:
                    case NETWORK_TYPE_EVDO_A:
                    case NETWORK_TYPE_HSPA:
                    case NETWORK_TYPE_EHRPD:
                    case NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_TD_SCDMA:
                        connectionType = ConnectionType.CONNECTION_TYPE_3G;
                        break;
                    case NETWORK_TYPE_IWLAN:
                    case NETWORK_TYPE_LTE_CA:
                    case NETWORK_TYPE_LTE:
                        connectionType = ConnectionType.CONNECTION_TYPE_4G;
                        break;
                    case NETWORK_TYPE_NR:
                        connectionType = ConnectionType.CONNECTION_TYPE_5G;
                        break;
                    default:
                        connectionType = ConnectionType.CONNECTION_TYPE_CELLULAR;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utils.log(TAG, "NEW STATE IS: " + connectionType);
            // Listeners run synchronously, in subscription order, on the thread that triggered the
            // update.
            for (ConnectionStateCallbackListener c : connectionStateCallbackListeners) {
                c.notifyAboutConnectionType(connectionType);
            }
        }
    }

    /**
     * Receives the type after every update, including repeats of an unchanged type.
     */
    public interface ConnectionStateCallbackListener {
        void notifyAboutConnectionType(ConnectionType connectionType);
    }

    /**
     * Connection classes carrying short labels such as "wifi" or "4g", which toString returns and
     * the log line above prints.
     */
    public enum ConnectionType {

        CONNECTION_TYPE_ETHERNET("ethernet"),
        CONNECTION_TYPE_WIFI("wifi"),
        CONNECTION_TYPE_2G("2g"),
        CONNECTION_TYPE_3G("3g"),
        CONNECTION_TYPE_4G("4g"),
        CONNECTION_TYPE_5G("5g"),
        CONNECTION_TYPE_CELLULAR("cellular"),
        CONNECTION_TYPE_NO_CONNECTION("");

        private final String type;

        ConnectionType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

}
