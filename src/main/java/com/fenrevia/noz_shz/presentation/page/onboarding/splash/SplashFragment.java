/*
 * Shows the startup splash with a progress bar and, on failure, an error layout with restart and
 * feedback buttons. Each onStart attaches the presenter, starts a once-per-second SplashTimerTask
 * on a Timer the presenter keeps, subscribes to the config and runs AppHelper.startupCheck. Work
 * runs on the IO scheduler and results arrive on the main one, and onStop detaches again. The
 * app-wide booleanLiveData links continueStartup to the observer registered in onCreateView.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.splash;

import android.os.Bundle;
import android.support.v4.media.ConfigAndStringHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.media3.ui.MenuToggleAndAudioClickListener;

import app.articles.ArticlePagerObserver;
import app.glue.CallbackDispatcher;
import app.rx.ErrorHandlers;

import com.fenrevia.noz_shz.App;

import de.svz.R;

import java.util.Timer;

import io.reactivex.disposables.CompositeDisposable;
import app.c1login.AppHelper;
import app.c1login.DisplayUtils;
import vc.SplashConsumer;
import vc.SplashPresenter;
import vc.SplashTimerTask;
import vc.SplashView;
import app.base.BaseFragment;

public class SplashFragment extends BaseFragment implements SplashView {

    public SplashPresenter presenter;
    public View feedbackButton;
    public View errorNetworkLayout;
    public ViewGroup errorLayout;
    public ProgressBar progressBar;

    public final static int STATE_IDLE = 0;

    public SplashFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new SplashPresenter(App.instance.getComponent().getSharedPreferencesModule(), ConfigAndStringHelpers.g(App.instance), App.instance.getComponent().getThreadingModule());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetFontScale(getActivity());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        errorLayout = view.findViewById(R.id.error_layout);
        errorNetworkLayout = view.findViewById(R.id.error_network_layout);
        view.findViewById(R.id.button_restart_app).setOnClickListener(new androidx.media3.ui.QuickMenuAndAudioClickListener(this, 8));
        feedbackButton = view.findViewById(R.id.button_feedback);
        feedbackButton.setOnClickListener(new MenuToggleAndAudioClickListener(this, 9));
        progressBar = view.findViewById(R.id.progressbar);
        DisplayUtils.setProgressColor(progressBar, R.color.splash_progress_color);

        // The observer is tied to the splash view's lifecycle, so a value posted after the splash
        // has gone (the login SDK's start posts one) does not reach its detached presenter.
        App.instance.booleanLiveData.observe(getViewLifecycleOwner(), new ArticlePagerObserver(this, 3));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        presenter.view = this;
        // Replaced on each start rather than reused, and holds the config subscription below.
        presenter.disposables = new CompositeDisposable();
        SplashTimerTask timerTask = new SplashTimerTask(presenter);
        // The Timer is created only when the presenter has none, so a later start reuses it and
        // schedules one more task on it.
        if (presenter.timer == null) {
            presenter.timer = new Timer("splash_screen_timer");
        }
        // Tick once per second, starting immediately.
        presenter.timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
        presenter.disposables.add(presenter.configUseCase.getConfig().subscribeOn(presenter.threadingModule.getIoScheduler()).observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new SplashConsumer(presenter, 0), ErrorHandlers.ON_ERROR));
        // Success goes to CallbackDispatcher and errors to SplashConsumer, both on the main
        // scheduler.
        AppHelper.startupCheck().subscribeOn(App.instance.getComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getComponent().getThreadingModule().getMainScheduler())
                .subscribe(new CallbackDispatcher(presenter, 29), new SplashConsumer(presenter, 1));
    }

    @Override
    public final void onStop() {
        presenter.detachView();

        super.onStop();
    }

    public final void showErrorState() {
        // Swaps the progress bar for the network error layout and hides the feedback button before
        // notifying the presenter.
        progressBar.setVisibility(View.GONE);

        errorLayout.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.GONE);
        errorNetworkLayout.setVisibility(View.VISIBLE);
        presenter.onErrorShown();
    }

    /** The startup check found nothing to wait for, so the splash goes on at once. */
    public final void continueStartup() {
        // setValue must run on the main thread, and the value reaches the observer only while the
        // splash view's lifecycle is at least started.
        App.instance.booleanLiveData.setValue(Boolean.TRUE);
    }
}
