/*
 * Drives the push-notification onboarding step. It asks for the notification permission when
 * needed, then registers with Pushwoosh with or without it, handing the presenter a PushCallback.
 * onStart attaches the presenter, gives it a fresh CompositeDisposable and a PushSubscriptionApi
 * that shares it, and loads the config on the IO scheduler for delivery on the main one. onStop
 * disposes and detaches, so the two must stay paired. Click listeners exist only between onResume
 * and onPause, and a click on either button also marks the screen as seen in preferences.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.push;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.pushwoosh.Pushwoosh;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;
import app.rx.ErrorHandlers;
import app.c1login.DisplayUtils;
import app.c1login.PushSubscriptionApi;
import app.onboarding.PushOnboardingAction;
import events.ClickEvent;
import app.base.BaseFragment;
import app.base.MainOriginAware;
import app.onboarding.PushCallback;
import app.onboarding.PushOnboardingPresenter;
import app.onboarding.PushOnboardingView;
import permission.PermissionResultHandler;

public class PushFragment extends BaseFragment implements PushOnboardingView, View.OnClickListener, MainOriginAware, PermissionResultHandler {

    /**
     * Created in onCreate. Its view field points at this fragment only from onStart to onStop, and
     * onClick reads the fragment back through it.
     */
    public PushOnboardingPresenter presenter;

    public RelativeLayout progressLayout;

    public TextView titleView;
    public TextView textView;
    public TextView nextButton;
    public TextView skipButton;

    public PushFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        handlePermissionResult(granted);
    }

    /**
     * Runs the presenter's follow-up for a granted or refused notification permission on the main thread.
     */
    public final void handlePermissionResult(boolean success) {
        // A granted result registers with the permission and a refused one without it. Posting to
        // the main looper makes the Pushwoosh call run on the main thread, whichever thread
        // delivered the result.
        if (success) {
            new Handler(Looper.getMainLooper()).post(() -> Pushwoosh.getInstance().registerForPushNotifications(new PushCallback(presenter, 1)));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Pushwoosh.getInstance().registerForPushNotificationsWithoutPermission(new PushCallback(presenter, 0)));
        }
    }

    @Override
    public final void onClick(View view) {
        ClickEvent event = new ClickEvent(view.getId(), view.getTag());
        int id = event.id;
        if (id == R.id.button_next) {
            // presenter.view is this fragment while started, and clicks only arrive while resumed,
            // so the cast holds here.
            PushFragment fragment = (PushFragment) presenter.view;
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                // A result other than 0 (PERMISSION_GRANTED) means notifications are not yet
                // allowed.
                if (ContextCompat.checkSelfPermission(baseActivity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that
                    // the step is treated as granted without asking.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // The activity reports the permission result back to this fragment.
                        baseActivity.permissionResultHandler = fragment;
                        baseActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    } else {
                        fragment.handlePermissionResult(true);
                    }
                } else if (ContextCompat.checkSelfPermission(baseActivity, "android.permission.POST_NOTIFICATIONS") == 0) {
                    fragment.handlePermissionResult(true);
                }
            }
        } else if (id == R.id.button_skip) {
            // Skipping registers without asking for the permission at all.
            Pushwoosh.getInstance().registerForPushNotificationsWithoutPermission(new PushCallback(presenter, 0));
        }
        // Runs after either button and writes synchronously before onClick returns.
        presenter.preferences.putBooleanSynchronously("push_screen_seen_key", true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.presenter = new PushOnboardingPresenter(App.instance.getComponent().getThreadingModule(), App.instance.getComponent().getSharedPreferencesModule(), android.support.v4.media.ConfigAndStringHelpers.g(App.instance));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_push, container, false);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        nextButton = view.findViewById(R.id.button_next);
        skipButton = view.findViewById(R.id.button_skip);
        progressLayout = view.findViewById(R.id.progress_layout);

        ProgressBar progressBar = view.findViewById(R.id.progressbar);
        DisplayUtils.setProgressColor(progressBar, R.color.push_fragment_progress_color);

        return view;
    }

    @Override
    public final void onPause() {
        // Listeners are removed while paused, so no click reaches the presenter outside the
        // resumed state.
        nextButton.setOnClickListener(null);
        skipButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onResume, capture clicks.
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();

        presenter.view = this;
        // A new container is made on each start because onStop disposes the previous one, and a
        // disposed CompositeDisposable disposes anything added to it later.
        CompositeDisposable disposables = presenter.disposable = new CompositeDisposable();
        // The loader shares the same container, so its subscriptions end with onStop as well.
        presenter.configLoader = new PushSubscriptionApi(disposables, presenter.resortConfig, presenter.threading, presenter.preferences);
        presenter.disposable.add(presenter.resortConfig.getConfig().subscribeOn(presenter.threading.getIoScheduler()).observeOn(presenter.threading.getMainScheduler())
                .subscribe(new PushOnboardingAction(presenter), ErrorHandlers.ON_ERROR));
    }

    @Override
    public final void onStop() {
        // Disposes first, then clears the view reference that onClick relies on.
        presenter.dispose();
        presenter.view = null;
        super.onStop();
    }

    public final boolean isOpenedFromMain() {
        // Returns false when there are no arguments or the flag is absent.
        return getArguments() != null && getArguments().getBoolean("arg_opened_from_main", false);
    }
}
