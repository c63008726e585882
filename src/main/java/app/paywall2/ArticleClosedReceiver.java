/*
 * Runs a callback when a local broadcast with action "URLActivity_is_closed" arrives. After the
 * callback it unregisters whatever receiver the fragment's closedReceiver field holds at that
 * moment.
 */
package app.paywall2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.App;

import functions.ActionConsumer;

public final class ArticleClosedReceiver extends BroadcastReceiver {
    public final ActionConsumer callback;

    public final PaywallFragment fragment;

    public ArticleClosedReceiver(PaywallFragment fragment, ActionConsumer callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("URLActivity_is_closed")) {
            try {
                callback.run();
            } catch (Exception e) {
                // Wrapped because onReceive cannot throw the checked exceptions ActionConsumer
                // allows.
                throw new RuntimeException(e);
            }
            App.instance.unregisterLocalReceiver(fragment.closedReceiver);
        }
    }
}
