/*
 * Reacts only to a broadcast whose action is URLActivity_is_closed. It runs the stored callback
 * with null and then unregisters through App, ignoring any other action.
 */
package app.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.App;

import java.util.function.Function;

public final class UrlClosedReceiver extends BroadcastReceiver {
    public final DrawerFragment fragment;

    public final Function closeCallback;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("URLActivity_is_closed")) {
            this.closeCallback.apply(null);
            // Removes fragment.urlClosedReceiver rather than this, so that field must refer to
            // this instance.
            App.instance.removeReceiver(this.fragment.urlClosedReceiver);
        }
    }

    public UrlClosedReceiver(final DrawerFragment fragment, final Function closeCallback) {
        super();
        this.fragment = fragment;
        this.closeCallback = closeCallback;
    }
}
