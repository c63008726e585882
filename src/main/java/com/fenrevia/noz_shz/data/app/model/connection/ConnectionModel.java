/*
 * Immutable snapshot of network state: type holds a ConnectivityManager network type constant, and
 * getIsConnected reports whether that network was connected.
 */
package com.fenrevia.noz_shz.data.app.model.connection;

/** Network state: the ConnectivityManager type of the active network and whether it is connected. */
public class ConnectionModel {
    private final int type;
    private final boolean isConnected;

    public ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }

    public int getType() {
        return type;
    }

    public boolean getIsConnected() {
        return isConnected;
    }
}
