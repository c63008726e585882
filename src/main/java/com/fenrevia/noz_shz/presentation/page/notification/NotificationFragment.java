/*
 * Shows a list of notification channels with a title and text, loaded from the app config each
 * time the fragment starts, and hands clicks on the close and save buttons to a
 * NotificationPresenter. onStart binds the presenter to this view, gives it a fresh disposable
 * container, shows the progress overlay and subscribes to the config on the io scheduler. Results
 * arrive on the main scheduler at a NotificationTagsListener, and showNotifications fills the list
 * and hides the overlay. While the fragment is resumed, a Timer runs a RefreshTask every 300 ms,
 * and on tablets the list gets side padding scaled to the screen width. Closing can finish
 * onboarding and open the main activity instead of the default close.
 */
package com.fenrevia.noz_shz.presentation.page.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.audio.NotificationChannelMapper;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import app.base.BaseFragment;
import app.rx.ErrorHandlers;
import app.notification.NotificationTagsListener;
import app.notification.NotificationAdapter;
import app.notification.NotificationPresenter;
import app.notification.NotificationView;
import app.notification.RefreshTask;
import notifications.NotificationChannelGroup;
import io.reactivex.disposables.CompositeDisposable;
import app.c1login.PushSubscriptionApi;
import app.c1login.DisplayUtils;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

import de.svz.R;

import java.util.Timer;

public class NotificationFragment extends BaseFragment implements NotificationView {

    /**
     * Argument key read by shouldStartMainActivityOnClose; when it is true the close button is
     * hidden and close ends onboarding.
     */
    private static final String ARG_SHOULD_START_MAIN_ACTIVITY_ON_CLOSE = "arg_should_start_main_activity_on_close";

    public ImageView closeButton;
    public FloatingActionButton saveButton;
    public RecyclerView recyclerView;
    public NotificationAdapter adapter;
    public NotificationPresenter presenter;
    public RelativeLayout progressLayout;
    public CustomTextView titleView;
    public TextView textView;

    /**
     * Holds the one live timer; cancelRefreshTimer stops and clears it, and onResume replaces it.
     */
    public Timer refreshTimer = null;
    /**
     * Screen width that padding was last applied for; 0 means none yet, so the first call on a
     * tablet always sets padding.
     */
    public int lastWidth = 0;

    /**
     * On tablets, sets horizontal list padding to 25% of screen width below the breakpoint and 35%
     * at or above it; a width of 1200 below the breakpoint gives 25*1200/100 = 300 px on each
     * side. Multiplying before dividing keeps the integer result exact to the pixel, so 1001 gives
     * 250. An unchanged width returns early, and on phones the refresh timer is cancelled instead.
     * Any exception is printed and swallowed.
     */
    public final void updateRecyclerPadding() {
        try {
            if (DisplayUtils.isTablet()) {
                if (recyclerView != null) {
                    int screenWidth = DisplayUtils.getScreenWidth(requireContext());
                    int breakpointWidth = DisplayUtils.getBreakpointWidth(requireContext());
                    if (lastWidth == screenWidth) {
                        return;
                    }
                    lastWidth = screenWidth;
                    if (screenWidth < breakpointWidth) {
                        int padding = 25 * screenWidth / 100;
                        recyclerView.setPadding(padding, 0, padding, 0);
                    } else {
                        int padding = 35 * screenWidth / 100;
                        recyclerView.setPadding(padding, 0, padding, 0);
                    }
                }
            } else {
                cancelRefreshTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null title or text keeps whatever the view already shows. The layout manager and adapter
     * are created once, on the first call, with the presenter given to the adapter; later calls
     * only swap the item list.
     */
    public final void showNotifications(NotificationChannelGroup notificationChannelGroup) {
        updateRecyclerPadding();
        if (notificationChannelGroup.title != null) {
            titleView.setText(notificationChannelGroup.title);
        }
        if (notificationChannelGroup.text != null) {
            textView.setText(notificationChannelGroup.text);
        }
        if (recyclerView.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new NotificationAdapter(presenter);
            recyclerView.setAdapter(adapter);
        }
        adapter.items = notificationChannelGroup.items;
        // The item list is replaced wholesale, so every row is redrawn.
        adapter.notifyDataSetChanged();
        hideProgress();
    }

    // =================================================================================================================
    // BaseFragment
    // =================================================================================================================
    @Override
    public void close() {
        // Coming from onboarding: mark it as done and open the main activity.
        if (shouldStartMainActivityOnClose()) {
            // Only an OnboardingActivity host finishes onboarding; any other host gets a back
            // press, and with no activity attached nothing happens.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof OnboardingActivity) {
                    // The onboarding flag is written synchronously, so it is stored before the
                    // activity finishes and the main activity opens.
                    App.instance.getApplicationComponent().getSharedPreferencesModule()
                            .putBooleanSynchronously("onboarding_key", true);
                    trackTutorialComplete();
                    getActivity().finish();
                    navigateTo(R.id.mainActivity);
                } else {
                    activity.onBackPressed();
                }
            }
        } else {
            // Without the onboarding argument, the base class close runs.
            super.close();
        }
    }

    // =================================================================================================================
    // Fragment
    // =================================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false when the fragment has no arguments or the key is missing.
        presenter = new NotificationPresenter(
                App.instance.getApplicationComponent().getThreadingModule(),
                android.support.v4.media.ConfigAndStringHelpers.g(App.instance),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                requireActivity(),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                new ViewModelProvider(requireActivity()).get(HeaderViewModel.class),
                getArguments() != null && getArguments().getBoolean("arg_handle_audio_widget_view", false),
                getArguments() != null && getArguments().getBoolean("arg_enable_push_active_switch", false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        closeButton = view.findViewById(R.id.button_close);
        titleView = view.findViewById(R.id.notification_fragment_title);
        textView = view.findViewById(R.id.text);
        saveButton = view.findViewById(R.id.notification_fragment_save_button);
        recyclerView = view.findViewById(R.id.notification_recycler_view);
        progressLayout = view.findViewById(R.id.progress_layout);
        ProgressBar pb = view.findViewById(R.id.progressbar);
        DisplayUtils.setProgressColor(pb, R.color.notification_fragment_progress);


        // In the onboarding flow the close button is hidden.
        if (shouldStartMainActivityOnClose()) {
            closeButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onPause() {
        // Click listeners exist only between onResume and onPause, so no click reaches the
        // presenter while paused; the timer is stopped here too.
        closeButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        cancelRefreshTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        saveButton.setOnClickListener(presenter);
        closeButton.setOnClickListener(presenter);
        // Cancelling first means a repeated resume never leaves an older timer running.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        // The first run is immediate (delay 0) and then repeats every 300 ms on the Timer's own
        // background thread, not the UI thread.
        refreshTimer.schedule(new RefreshTask(this), 0, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationPresenter presenter = this.presenter;
        // The view is bound before anything that can call back into it.
        presenter.view = this;
        if (presenter.handleAudioWidgetView) {
            presenter.mainViewModel.showAudioPlayerWidgetDirect(Boolean.FALSE);
        }
        presenter.hasChanges = false;
        // A new container is made on each start because onStop disposes the presenter; the push
        // client and the config subscription are both tied to this container.
        CompositeDisposable disposables = presenter.disposables = new CompositeDisposable();
        presenter.pushClient = new PushSubscriptionApi(disposables, presenter.configResortUseCase,
                presenter.threadingModule, presenter.sharedPreferences);
        ((NotificationFragment) presenter.view).showProgress();
        // The config is mapped by NotificationChannelMapper on the io scheduler and delivered on
        // the main scheduler. Errors go to ErrorHandlers.ON_ERROR, so RxJava never lacks an error
        // handler.
        presenter.disposables.add(presenter.configResortUseCase.getConfig().map(new NotificationChannelMapper(presenter, 4))
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new NotificationTagsListener(presenter), ErrorHandlers.ON_ERROR));
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.dispose();
    }

    public final void cancelRefreshTimer() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and a new Timer is
            // made on the next resume.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public final boolean shouldStartMainActivityOnClose() {
        // False when there are no arguments or the key is absent.
        return getArguments() != null && getArguments().getBoolean(ARG_SHOULD_START_MAIN_ACTIVITY_ON_CLOSE);
    }

    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }
}
