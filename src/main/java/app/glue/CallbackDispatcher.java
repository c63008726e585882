/*
 * Puts several unrelated callback bodies behind one object that implements both RxJava Consumer
 * interfaces and the push subscription success callback. The constructor's kind picks which body
 * accept runs, and target is the presenter or fragment that body casts and updates. onSuccess
 * ignores kind and always treats target as a push onboarding presenter. A target whose runtime
 * type does not match its kind fails with ClassCastException on the first cast.
 */
package app.glue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.base.BaseFragment;
import app.c1login.PushSubscriptionApi;
import app.main.BottomNavigationHelper;
import app.main.MainActivityUpdater;
import app.onboarding.PushOnboardingPresenter;
import app.playlist.PlaylistTracksPresenter;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import de.svz.R;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import local.LocalPresenter;
import local.LocalView;
import logging.Logger;
import main.MainView;
import settings.ConfigHelper;
import settings.DisplayMode;
import vc.SplashPresenter;

public final class CallbackDispatcher implements io.reactivex.functions.Consumer, io.reactivex.rxjava3.functions.Consumer,
        PushSubscriptionApi.SuccessCallback {
    /**
     * The object the selected body acts on; each branch casts it to its own presenter or fragment
     * type.
     */
    public final Object target;
    // Selects which of the wrapped callback bodies runs.
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * The type of value depends on kind: a Throwable for 20 and 23, a Config for 26 and 27, and a
     * Boolean for any other kind.
     */
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 20: {
                BaseFragment fragment = (BaseFragment) target;
                Throwable error = (Throwable) value;
                // Every error routed here produces the same no_network toast.
                fragment.showShortToast(fragment.getStringRes(R.string.no_network));

                return;
            }
            case 23: {
                PlaylistTracksPresenter presenter = (PlaylistTracksPresenter) target;
                Throwable throwable = (Throwable) value;
                // Fails with NullPointerException before logging if the presenter is null.
                Objects.requireNonNull(presenter);
                Logger.error(throwable);
                // For a CompositeException with an empty or null list, only the log entry is written
                // and no error is shown.
                if (throwable instanceof CompositeException) {
                    CompositeException e = (CompositeException) throwable;
                    List<Throwable> throwables = e.getExceptions();
                    if (throwables != null && !throwables.isEmpty()) {
                        // The loop joins each inner exception's toString with a trailing space;
                        // two inner exceptions A and B give "A B " as the shown text.
                        Iterator<Throwable> it2 = e.getExceptions().iterator();
                        String trace = "";
                        while (it2.hasNext()) {
                            trace = new StringBuilder(trace).append(it2.next().toString()).append(" ").toString();
                        }
                        presenter.view.showError(trace);
                    }
                } else {
                    // For a plain exception the shown text is its toString, normally the class
                    // name followed by the message.
                    presenter.view.showError(throwable.toString());
                }

                return;
            }
            case 26: {
                BottomNavigationHelper presenter = (BottomNavigationHelper) target;
                Config config4 = (Config) value;
                // The config is stored even when no view is attached, so the presenter keeps it
                // after the view check fails.
                presenter.config = config4;
                MainView view = presenter.view;
                if (view != null) {
                    MainActivity mainActivity = (MainActivity) view;
                    Menu menu = mainActivity.bottomNavigationView.getMenu();
                    // Clearing first means each new config rebuilds the menu instead of appending
                    // to the previous items.
                    menu.clear();
                    if (config4.menuBottom == null || config4.menuBottom.isEmpty()) {
                        mainActivity.bottomNavigationView.setVisibility(View.GONE);
                    } else {
                        // INVISIBLE keeps the bar's layout space while it is hidden; the updater
                        // posted below runs 1500 ms later on the main thread.
                        mainActivity.bottomNavigationView.setVisibility(View.INVISIBLE);
                        int itemCount = 0;
                        MenuItem menuItem = null;
                        for (MenuBottom menuBottom : config4.menuBottom) {
                            String id = menuBottom.getId();
                            String name = menuBottom.getTitle();
                            // Entries with a null id or title are skipped and do not count.
                            // Recognised ids get fixed item ids: ece_frontpage 1, ticker 2,
                            // pushInbox 3, raetsel 4. All items are added with order 0.
                            if (id != null && name != null) {
                                switch (id) {
                                    case "ece_frontpage" -> {
                                        menuItem = menu.add(0, 1, 0, name);
                                        itemCount++;
                                        mainActivity.homeMenuItem = menuItem;
                                    }
                                    case "pushInbox" -> {
                                        menuItem = menu.add(0, 3, 0, name);
                                        mainActivity.hasPushInbox = true;
                                        itemCount++;
                                        mainActivity.thirdMenuItem = menuItem;
                                    }
                                    case "raetsel" -> {
                                        menuItem = menu.add(0, 4, 0, name);
                                        itemCount++;
                                        mainActivity.fifthMenuItem = menuItem;
                                    }
                                    case "ticker" -> {
                                        menuItem = menu.add(0, 2, 0, name);
                                        itemCount++;
                                        mainActivity.secondMenuItem = menuItem;
                                    }
                                    default -> {
                                        // Resetting stops the previous entry's item from being
                                        // offered for selection again.
                                        menuItem = null;
                                    }
                                }
                                // Only the first recognised item is selected, and only if nothing
                                // is selected yet. A selection already on the activity, including
                                // one from an earlier config, is kept because menu.clear does not
                                // reset it.
                                if (mainActivity.selectedMenuItem == null && menuItem != null) {
                                    mainActivity.selectedMenuItem = menuItem;
                                }
                            }
                        }
                        // In compact mode only the three border dividers are hidden, whatever the
                        // item count, and the other dividers keep their current visibility.
                        if (DisplayMode.isCompact()) {
                            mainActivity.divider1Border.setVisibility(View.GONE);
                            mainActivity.divider2Border.setVisibility(View.GONE);
                            mainActivity.divider3Border.setVisibility(View.GONE);
                        } else if (itemCount == 4) {
                            mainActivity.divider1.setVisibility(View.VISIBLE);
                            mainActivity.divider2.setVisibility(View.VISIBLE);
                            mainActivity.divider3.setVisibility(View.VISIBLE);
                            mainActivity.divider4.setVisibility(View.VISIBLE);
                            mainActivity.divider1Border.setVisibility(View.VISIBLE);
                            mainActivity.divider2Border.setVisibility(View.VISIBLE);
                            mainActivity.divider3Border.setVisibility(View.VISIBLE);
                        } else if (itemCount == 3) {
                            mainActivity.divider4.setVisibility(View.GONE);
                            mainActivity.divider3Border.setVisibility(View.GONE);
                        } else if (itemCount == 2) {
                            mainActivity.divider3.setVisibility(View.GONE);
                            mainActivity.divider4.setVisibility(View.GONE);
                            mainActivity.divider2Border.setVisibility(View.GONE);
                            mainActivity.divider3Border.setVisibility(View.GONE);
                        } else if (itemCount == 1) {
                            mainActivity.divider1.setVisibility(View.GONE);
                            mainActivity.divider2.setVisibility(View.GONE);
                            mainActivity.divider3.setVisibility(View.GONE);
                            mainActivity.divider4.setVisibility(View.GONE);
                        } else if (itemCount == 0) {
                            // A non-empty list with no recognised ids still hides the whole bar.
                            mainActivity.bottomNavigationView.setVisibility(View.GONE);
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityUpdater(mainActivity, 2), 1500L);
                    }
                }

                return;
            }
            case 27: {
                LocalPresenter presenter = (LocalPresenter) target;
                Config config = (Config) value;
                Objects.requireNonNull(presenter);
                // Uses the second onboarding entry; a config with fewer than two entries throws
                // IndexOutOfBoundsException here.
                ConfigOnboarding configOnboarding = config.onboarding.get(1);
                presenter.errorText = configOnboarding.error;
                presenter.localEditions = config.localEditions;
                // The stored id of the selected edition, or null when nothing has been chosen yet.
                String merged = presenter.selectionStore.getSelectedId();
                ConfigMenuSetting localvars = ConfigHelper.findMenuSetting("localEdition", config);
                String text = null;
                String headline = localvars != null ? localvars.headline : null;
                if (localvars != null) {
                    text = localvars.txt;
                }
                LocalView localView = presenter.view;
                List<ConfigLocalEdition> localEditions2 = presenter.localEditions;
                LocalFragment localFragment = (LocalFragment) localView;
                boolean fromSettings = localFragment.shouldOpenFromDrawer();
                // Outside the drawer this is the onboarding flow: the close button is hidden and
                // the screen view is tracked.
                if (!fromSettings) {
                    localFragment.closeButton.setVisibility(View.GONE);
                    localFragment.trackScreenView("newsapp/einfuehrung/2", "LocalFragment");
                } else {
                    localFragment.closeButton.setVisibility(View.VISIBLE);
                }
                // The menu setting's headline and text replace the onboarding title and text only
                // when the screen is opened from the drawer and the setting value is non-null.
                localFragment.titleView.setText(!fromSettings || headline == null ? configOnboarding.title : headline);
                localFragment.textView.setText(!fromSettings || text == null ? configOnboarding.text : text);
                localFragment.nextButton.setText(configOnboarding.button);
                localFragment.areas = new ArrayList();
                int index = 0;

                int selected = -1;
                // The index follows each edition's position in the list, and the last edition
                // whose id matches wins. For example, editions a, b and c with stored id b give
                // selected 1.
                for (ConfigLocalEdition configLocalEdition : localEditions2) {
                    localFragment.areas.add(configLocalEdition.title);
                    if (merged != null && configLocalEdition.id.contentEquals(merged)) {
                        selected = index;
                    }
                    index++;
                }

                // The dropdown label is shown first and is replaced by the selected area's title
                // when an edition matched.
                localFragment.localTitleSpinner.setText(configOnboarding.dropdown);
                if (selected > -1) {
                    localFragment.selectedArea = (String) localFragment.areas.get(selected);
                    localFragment.localTitleSpinner.setText(localFragment.selectedArea);
                }

                return;
            }
            default: {
                // Every kind other than 20, 23, 26 and 27 lands here, so the target must be a
                // SplashPresenter and the value a Boolean. A null Boolean throws on unboxing.
                SplashPresenter presenter = (SplashPresenter) target;
                Boolean enabled = (Boolean) value;
                Objects.requireNonNull(presenter);
                // Startup continues only when the value is false; a true value does nothing in
                // this body.
                if (!enabled) {
                    SplashFragment splashFragment = (SplashFragment) presenter.view;
                    splashFragment.continueStartup();
                }

                return;
            }
        }

    }

    @Override
    public final void onSuccess(List channels) {
        // Always hides the progress indicator, then chooses between closing, opening the
        // notification screen in the main activity, or navigating to it.
        PushOnboardingPresenter presenter = (PushOnboardingPresenter) target;
        PushFragment f = (PushFragment) presenter.view;
        f.progressLayout.setVisibility(View.GONE);
        PushFragment f2 = (PushFragment) presenter.view;
        if (f2.isOpenedFromMain()) {
            boolean is_fromOnboarding;
            // A null argument bundle throws here and is treated as false. A missing key also reads
            // as false through getBoolean's default.
            try {
                is_fromOnboarding = f2.getArguments().getBoolean("arg_should_redirect_to_notification_fragment");
            } catch (Exception e) {
                is_fromOnboarding = false;
            }
            if (!is_fromOnboarding) {
                f2.close();
                return;
            }
        }
        // The onboarding_key flag is read synchronously with a default of false. When it is set,
        // the fragment closes and a NotificationFragment opens with the push switch argument set
        // to true.
        if (App.instance.getComponent().getSharedPreferencesModule().getBooleanSynchronously("onboarding_key", false)) {
            f2.close();
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_enable_push_active_switch", true);
            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.setArguments(bundle);
            f2.showInMainActivity(notificationFragment, "NotificationFragment");
        } else {
            f2.navigateTo(R.id.action_pushFragment_to_notificationFragment);
        }
    }
}
