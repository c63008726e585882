/*
 * Receives a loaded Config and runs one of two follow-up actions, chosen by the constructor that
 * built the instance. Kind 0 sends an article screen-view tracking event. Kind 1 either starts a
 * subscription access check or opens the article directly. The four untyped fields hold the
 * constructor arguments and are cast back in accept, so what each field means depends on kind.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import app.main.MainFragmentCallbacks;
import paywall.PaywallFlow;
import app.paywall.flow.SubscriptionAccessCheck;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

import functions.ResultConsumer;

import app.c1login.C1SessionManager;
import app.c1login.LoadState;

public final class ConfigConsumer implements ResultConsumer {
    /**
     * Fixed by the constructor as 0 or 1. accept treats any value other than 0 the same as 1.
     */
    public final int kind;
    public final Object subject;
    public final String name;
    public final Object extra;
    public final Object handler;

    // Tracks the article screen view once the config is loaded
    public ConfigConsumer(String name, Article subject, LoadState extra, C1SessionManager handler) {
        this.kind = 0;
        this.name = name;
        this.subject = subject;
        this.extra = extra;
        this.handler = handler;
    }

    // Checks the paywall before opening an article once the config is loaded
    public ConfigConsumer(PaywallFlow subject, String name, String extra, MainFragmentCallbacks handler) {
        this.kind = 1;
        this.subject = subject;
        this.name = name;
        this.extra = extra;
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                // Any exception thrown while building the event is rethrown unchecked by
                // trackScreenViewEventSafely, so it leaves accept without being wrapped.
                SnowPlow.trackScreenViewEventSafely(this.name, (Article) this.subject, (LoadState) this.extra, (C1SessionManager) this.handler, (Config) obj);
                return;
            default: {
                PaywallFlow paywallFlow = (PaywallFlow) this.subject;
                String extraText = (String) this.extra;
                MainFragmentCallbacks prefs = (MainFragmentCallbacks) this.handler;
                Config config = (Config) obj;
                // Only the first paywall entry decides, and an empty paywall list throws here.
                // When it is active, the access check runs on the flow's executor instead of this
                // thread. Otherwise the article opens at once.
                if (config.paywall.get(0).active) {
                    paywallFlow.executor.execute(new SubscriptionAccessCheck(paywallFlow, this.name, config, prefs, extraText));
                } else {
                    prefs.openArticle();
                }
            }
        }
    }
}
