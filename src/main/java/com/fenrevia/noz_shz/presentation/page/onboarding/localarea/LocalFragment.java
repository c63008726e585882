/*
 * Lets the user pick a local edition and routes clicks straight into LocalPresenter fields.
 * onStart binds the presenter, builds a new SubscribeComponent and a PushSubscriptionApi sharing
 * its disposables, and subscribes to the config; onStop disposes the presenter. The spinner opens
 * a SpinnerDialog over the area names, and the chosen position selects the local edition at the
 * same index. Next goes to the push fragment when nothing is selected; otherwise it subscribes to
 * the config again with an ActionDispatcher.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding.localarea;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ViewModelAndFormatHelpers;
import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;

import app.base.BaseFragment;
import app.articles.ActionDispatcher;
import app.ui.SpinnerDialog;
import events.ClickEvent;
import app.glue.CallbackDispatcher;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import settings.RemoteSettings;
import local.LocalPresenter;
import local.LocalView;
import app.c1login.PushSubscriptionApi;
import app.c1login.LoadState;
import app.main.viewmodel.MainViewModel;

import de.svz.R;

import java.util.ArrayList;

public class LocalFragment extends BaseFragment implements LocalView, View.OnClickListener {

    public LocalPresenter presenter;
    public TextView nextButton;
    public TextView titleView;
    public TextView textView;
    public TextView localTitleSpinner;
    public View closeButton;

    /**
     * Display name of the current choice, shown on the spinner and passed to the dialog; it stays
     * empty until a pick is made.
     */
    public String selectedArea = "";
    public LoadState state = LoadState.INITIAL;
    /**
     * Read by position and cast to String in the dialog callback.
     */
    public ArrayList areas = new ArrayList<>();

    /**
     * False when there are no arguments or the flag is absent.
     */
    public final boolean shouldOpenFromDrawer() {
        android.os.Bundle args = getArguments();
        return args != null && args.getBoolean("arg_opened_from_drawer", false);
    }

    /**
     * Acts only in the drawer flow with an attached activity: the helper's result is cast to
     * MainViewModel and its quick menu reloaded; otherwise nothing happens.
     */
    public final void showDrawer() {
        if (shouldOpenFromDrawer()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                MainViewModel viewModel = (MainViewModel) ViewModelAndFormatHelpers
                        .i(activity, MainViewModel.class);
                viewModel.reloadQuickmenu();
            }
        }
    }

    // =================================================================================================================
    // View.OnClickListener
    // =================================================================================================================
    @Override
    public void onClick(View v) {
        LocalPresenter presenter = this.presenter;
        // Only the event's id is used below; the tag is carried but not read.
        ClickEvent event = new ClickEvent(v.getId(), v.getTag());
        int id = event.id;
        // The quick menu reloads before the fragment closes, and only when it was opened from the
        // drawer.
        if (id == R.id.button_close) {
            ((LocalFragment) presenter.view).showDrawer();
            ((BaseFragment) presenter.view).close();
        } else if (id == R.id.button_next) {
            // TextUtils.isEmpty treats null and "" alike, so with no selection the user moves on
            // to the push fragment with no request; otherwise the config is fetched first.
            if (TextUtils.isEmpty(presenter.selectionStore.getSelectedId())) {
                LocalView view = presenter.view;
                ((BaseFragment) view).navigateTo(R.id.action_localFragment_to_pushFragment);
            } else {
                presenter.subscribeComponent.subscribeT(presenter.configRepository.getConfig(),
                        new ActionDispatcher(presenter, 7));
            }
        } else if (id == R.id.spinner_local_title) {
            LocalFragment view = (LocalFragment) presenter.view;
            SpinnerDialog dialog = new SpinnerDialog(view.requireContext());
            // The current selection is passed along with the list of names.
            dialog.showItems(view.selectedArea, view.areas, position -> {
                // The dialog closes before the choice is kept; position indexes both the config's
                // local editions and areas.
                dialog.dismiss();
                ConfigLocalEdition edition = presenter.localEditions.get(position);
                presenter.selectionStore.select(edition.id, edition.title);
                // The alternate home is stored only outside the drawer flow and only when remote
                // settings enable it.
                if (!view.shouldOpenFromDrawer() && RemoteSettings.alternateHomeEnabled) {
                    presenter.selectionStore.setAlternateHome(edition.alternateHome);
                }
                // The name and spinner text come from the same position as the edition stored
                // above, so the display matches the stored selection.
                view.selectedArea = (String) view.areas.get(position);
                view.localTitleSpinner.setText(view.selectedArea);
            });
        }
    }

    // =================================================================================================================
    // Fragment
    // =================================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole arguments bundle, possibly null, goes to the presenter.
        presenter = new LocalPresenter(
                App.instance.getApplicationComponent().getThreadingModule(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                android.support.v4.media.ConfigAndStringHelpers.g(App.instance),
                getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);

        closeButton = view.findViewById(R.id.button_close);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        localTitleSpinner = view.findViewById(R.id.spinner_local_title);
        nextButton = view.findViewById(R.id.button_next);

        return view;
    }

    @Override
    public void onPause() {
        // Listeners are detached while paused and reattached in onResume, so no clicks are handled
        // in between.
        closeButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        localTitleSpinner.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        localTitleSpinner.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalPresenter presenter = this.presenter;
        presenter.view = this;
        // A new component is made on each start because onStop disposes the presenter; the loader
        // shares its composite disposable.
        SubscribeComponent component = presenter.subscribeComponent = new SubscribeComponent();
        presenter.configLoader = new PushSubscriptionApi(component.getCompositeDisposable(), presenter.configRepository,
                presenter.threadingModule, presenter.sharedPreferencesModule);
        // The initial config load; its result goes through a CallbackDispatcher.
        presenter.subscribeComponent.subscribeT(presenter.configRepository.getConfig(), new CallbackDispatcher(presenter, 27));
    }

    @Override
    public void onStop() {
        // The presenter is disposed before super.onStop, the reverse of the order used in onStart.
        presenter.dispose();
        super.onStop();
    }
}
