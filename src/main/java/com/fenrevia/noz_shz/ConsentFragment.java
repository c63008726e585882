/*
 * Shows the consent screen, then routes onward according to the source_action_id argument. When
 * RemoteSettings.consentEnabled is set, onResume wires the hosting BaseActivity's consent
 * callbacks so that routing waits for onConsentReady; otherwise it routes at once. Onboarding and
 * main routes first wait for the config from the data module through subscribeComponent2. The main
 * route then packs any deep link, push, widget or wear payload from the activity intent into
 * navigation arguments, consuming each one so it is handled once.
 */
package com.fenrevia.noz_shz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import app.base.BaseFragment;
import app.injection.ConsentToMainActivityArgs;
import app.c1login.LoadState;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.sourcepoint.cmplibrary.SpConsentLib;

import de.svz.R;

import kotlin.Unit;

import logging.Logger;

import settings.RemoteSettings;

public class ConsentFragment extends BaseFragment {
    public static final int CONSENT_NOT_STARTED = 0;

    public final SharedPreferencesModule sharedPreferencesModule = App.instance.getComponentHolder().getApplicationComponent().getSharedPreferencesModule();
    public LoadState consentStatus = LoadState.IDLE;
    public SubscribeComponent subscribeComponent2;

    public ConsentFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_consent, parent, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here and disposed in onDestroy; routeBySourceAction subscribes through it, so
        // routing relies on onCreate having run.
        subscribeComponent2 = new SubscribeComponent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        subscribeComponent2.dispose();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (RemoteSettings.consentEnabled) {
            BaseActivity activity = (BaseActivity) getActivity();
            // The callbacks are set on every resume before loadMessage, so a consent result routes
            // through this fragment. Errors are only logged and do not route.
            activity.onConsentReady = () -> {
                routeBySourceAction();
                return Unit.INSTANCE;
            };
            activity.onConsentError = throwable -> {
                Logger.logException(throwable);
                return Unit.INSTANCE;
            };
            String trackingId = BaseActivity.getTrackingId3();
            SpConsentLib consentLib = activity.consentLib;
            if (consentLib != null) {
                consentLib.loadMessage(trackingId);
            }
        } else {
            routeBySourceAction();
        }
    }

    /**
     * Returns the string extra and removes it from the intent, so a later call with the same key
     * returns null. A missing intent or extra also gives null.
     */
    public final String consumeIntentExtra(Activity activity, String extra) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra(extra)) {
            String value = intent.getStringExtra(extra);
            intent.removeExtra(extra);
            activity.setIntent(intent);
            return value;
        } else {
            return null;
        }
    }

    public final void handleDeepLinkFromIntent() {
        Activity activity = getActivity();
        if (activity != null) {
            final ConsentToMainActivityArgs directions = new ConsentToMainActivityArgs();

            Intent intent = activity.getIntent();
            // Intents relaunched from the recents history are not read, so stale links and
            // payloads are not replayed; navigation still happens, with empty arguments.
            if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                String deeplink = null;

                if (intent != null) {
                    String action = intent.getAction();
                    Uri data = intent.getData();

                    // Handle custom scheme Deeplink
                    if (data != null && action.contentEquals(Intent.ACTION_VIEW)) {
                        // clear intent action after handling it once
                        intent.setAction("");

                        // clear intent data after handling it once
                        intent.setData(null);

                        // set modified intent
                        activity.setIntent(intent);

                        deeplink = data.toString();
                    }
                }
                if (deeplink != null) {
                    directions.arguments.put("deeplink_data", deeplink);
                }

                // Extras are consumed one at a time, and each is stored under its own argument key
                // only when present.
                String pushMessageDataString = consumeIntentExtra(activity, "PUSH_RECEIVE_EVENT");
                if (pushMessageDataString != null) {
                    directions.arguments.put("push_message_data", pushMessageDataString);
                }

                String widgetArticleDataString = consumeIntentExtra(activity, "widget_open_article_arg");
                if (widgetArticleDataString != null) {
                    directions.arguments.put("widget_article_data", widgetArticleDataString);
                }

                String wearArticleDataString = consumeIntentExtra(activity, "wear_open_article_arg");
                if (wearArticleDataString != null) {
                    directions.arguments.put("wear_article_data", wearArticleDataString);
                }
            }
            // The activity is finished before navigating, and a navigation failure is logged
            // rather than thrown.
            activity.finish();
            try {
                NavHostFragment.findNavController(ConsentFragment.this).navigate(directions);
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    }

    public final void routeBySourceAction() {
        // Onboarding goes to MainActivityFragment and main goes to handleDeepLinkFromIntent, both
        // only after the config is delivered. Menu calls close(), and any other value does
        // nothing.
        if (getArguments().getString("source_action_id").equals("source_action_value_onboarding")) {
            subscribeComponent2.subscribeT(App.instance.getComponentHolder().getApplicationComponent().getDataModule().getConfigResortUseCase().getConfig(), o -> {
                NavHostFragment.findNavController(ConsentFragment.this).navigate(MainActivityFragment.newInstance());
            });
        } else if (getArguments().getString("source_action_id").equals("source_action_value_main")) {
            subscribeComponent2.subscribeT(App.instance.getComponentHolder().getApplicationComponent().getDataModule().getConfigResortUseCase().getConfig(), o -> {
                handleDeepLinkFromIntent();
            });
        } else if (getArguments().getString("source_action_id").equals("source_action_value_menu")) {
            close();
        }
    }
}
