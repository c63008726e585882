package app.paywall2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.App;

import callback.Callback;

/**
 * Runs the callback when the URL page broadcasts that it closed, then unregisters the fragment's
 * stored receiver so later closes are not heard.
 */
public final class ArticleClosedReceiver extends BroadcastReceiver {
    public final Callback callback;

    public final PaywallFragment fragment;

    public ArticleClosedReceiver(PaywallFragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("URLActivity_is_closed")) {
            callback.apply(null);
            App.instance.unregisterLocalReceiver(fragment.closedReceiver);
        }
    }
}
