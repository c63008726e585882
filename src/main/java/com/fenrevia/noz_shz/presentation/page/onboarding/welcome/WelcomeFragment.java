/*
 * Shows the first onboarding screen. Its next button logs a tutorial_begin analytics event and
 * navigates to the consent screen, marked as coming from onboarding. The presenter is built in
 * onCreate. In onStart it gets this fragment as its view and a config subscription that runs on
 * the IO scheduler and delivers to CallbackAdapter on the main one. It is detached in onStop, and
 * the click listener is attached only between onResume and onPause.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevia.noz_shz.App;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;
import app.c1login.AppHelper;
import events.ClickEvent;
import app.rx.ErrorHandlers;
import app.base.BaseFragment;
import wc.CallbackAdapter;
import wc.WelcomePresenter;
import wc.WelcomeView;

public class WelcomeFragment extends BaseFragment implements WelcomeView, View.OnClickListener {

    public WelcomePresenter presenter;

    public TextView nextButton;
    public TextView titleView;
    public TextView textView;

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onClick(View view) {
        ClickEvent event = new ClickEvent(view.getId(), view.getTag());
        if (event.id == R.id.button_next) {
            // presenter.view is set in onStart and clicks only arrive while resumed, so it is this
            // fragment here.
            WelcomeView welcomeView = presenter.view;
            Bundle bundle = AppHelper.createBundle("event_category", "tutorial", "event_action", "begin");
            ((BaseFragment) welcomeView).logEvent("tutorial_begin", bundle);
            BaseFragment fragment = (WelcomeFragment) presenter.view;
            Bundle arguments = new Bundle();
            // Tells the consent screen that the user arrived from onboarding.
            arguments.putString("source_action_id", "source_action_value_onboarding");
            fragment.navigateToWithArgs(R.id.action_welcomeFragment_to_consentFragment, arguments);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new WelcomePresenter(App.instance.getComponent().getThreadingModule(), App.instance.getComponent().getDataModule().getConfigResortUseCase());
        // Tracked once per fragment creation, not on every return to the screen.
        trackScreenView("newsapp/einfuehrung/1", "WelcomeFragment");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        nextButton = view.findViewById(R.id.button_next);

        return view;
    }

    @Override
    public final void onPause() {
        // Removed while paused so the next button cannot navigate from a paused fragment.
        nextButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onResume, capture clicks.
        nextButton.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A fresh CompositeDisposable on each start holds the config subscription until onStop
        // detaches the presenter.
        presenter.view = this;
        (presenter.disposables = new CompositeDisposable())
                .add(presenter.configUseCase.getConfig().subscribeOn(presenter.threadingModule.getIoScheduler()).observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new CallbackAdapter(presenter, 0), ErrorHandlers.ON_ERROR));
    }

    @Override
    public final void onStop() {
        presenter.detachView();
        super.onStop();
    }
}
