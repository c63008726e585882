/*
 * Presenter for the push onboarding screen. It holds the threading, preference and resort-config
 * modules given to the constructor. The view, disposable and configLoader are public fields that
 * the constructor leaves null, so they must be assigned before dispose, trackChoice or a
 * PushOnboardingAction uses them. PushCallback and PushOnboardingAction read its fields directly.
 */
package app.onboarding;

import android.os.Bundle;

import app.base.BaseFragment;

import app.c1login.AppHelper;

import app.c1login.PushSubscriptionApi;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.MvpPresenter;

import io.reactivex.disposables.CompositeDisposable;

public final class PushOnboardingPresenter implements MvpPresenter<PushOnboardingView> {
    public final ThreadingModule threading;
    public final SharedPreferencesModule preferences;
    public final ConfigResortUseCase resortConfig;
    public PushOnboardingView view;
    public CompositeDisposable disposable;
    public PushSubscriptionApi configLoader;

    /**
     * Fails with a NullPointerException if disposable was never assigned.
     */
    @Override
    public final void dispose() {
        disposable.dispose();
    }

    /**
     * Sends a push_notifications event through the view as a BaseFragment, labelled Aktivieren for
     * true and Überspringen for false. PushCallback passes false for kind 0 and true for kind 1.
     */
    public final void trackChoice(boolean choice) {
        PushOnboardingView view = this.view;
        Bundle event = AppHelper.createBundle(
                "event_category",
                "push_notifications",
                "event_action",
                "Onboarding",

                "event_label",
                choice ? "Aktivieren" : "Überspringen"
        );

        ((BaseFragment) view).logEvent("push_notifications", event);
    }

    public PushOnboardingPresenter(ThreadingModule threading, SharedPreferencesModule preferences, ConfigResortUseCase resortConfig) {
        this.threading = threading;
        this.preferences = preferences;
        this.resortConfig = resortConfig;
    }
}
