/*
 * Decides whether an article opens at once or only after entitlements are loaded. It holds the
 * flow, the time elapsed since first install, the main-fragment callbacks, the config and a user
 * id. When the session check calls apply(), the elapsed time is compared with
 * RemoteSettings.cacheThreshold.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.c1login.C1SessionManager;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.dispatch.DispatchingCallback2;
import app.dispatch.TaggedCallback;

import java.util.Objects;

import app.main.MainFragmentCallbacks;

import settings.RemoteSettings;

public final class CachedAccessCheck implements C1SessionManager.VoidCallback {

    public final PaywallFlow flow;
    public final long elapsedMillis;
    public final MainFragmentCallbacks callback;
    public final Config config;
    public final String userId;

    public CachedAccessCheck(PaywallFlow flow2, long elapsedMillis2, MainFragmentCallbacks callback2, Config config2, String str) {
        this.flow = flow2;
        this.elapsedMillis = elapsedMillis2;
        this.callback = callback2;
        this.config = config2;
        this.userId = str;
    }

    // VoidCallback
    @Override
    public final void apply() {
        PaywallFlow flow2 = this.flow;
        long elapsedMillis2 = this.elapsedMillis;
        MainFragmentCallbacks callback2 = this.callback;
        Config config2 = this.config;
        String str = this.userId;
        Objects.requireNonNull(flow2);
        // A strict less-than: with a threshold of 1000, an elapsed 999 opens the article, while
        // 1000 goes on to load entitlements.
        if (elapsedMillis2 < RemoteSettings.cacheThreshold) {
            ((MainFragmentCallbacks) callback2).openArticle();
        } else {
            // Otherwise the two callbacks built here, tagged 9 and 27 and both carrying the config
            // or callbacks and the user id, are handed to the session manager's loadEntitlements.
            flow2.sessionManager.loadEntitlements(new DispatchingCallback2(config2, callback2, str, 9), new TaggedCallback(callback2, str, 27));
        }
    }
}
