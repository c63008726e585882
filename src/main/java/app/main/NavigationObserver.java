/*
 * Carries out navigation requests for a MainEventHandler, with the action picked by a type fixed
 * at construction. The UI is reached through the handler's fragment cast to MainFragment. Actions
 * are a paywall over the screen, notifications or a ressort, the fragment's intent extras, a
 * delayed task allowed by the preferences module, and a paywall login logged first as an analytics
 * event.
 */
package app.main;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.base.BaseFragment;

import util.BundleUtils;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import app.c1login.AppHelper;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import de.svz.R;

import app.rx.ErrorHandlers;

import java.util.Objects;

import paywall.PaywallLoginFragment;

import app.paywall.PaywallFragment;

public final class NavigationObserver implements Observer<Object> {
    public final int type;
    public final MainEventHandler presenter;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                MainEventHandler mainEventHandler = this.presenter;
                Objects.requireNonNull(mainEventHandler);
                String data = (String) obj;
                ((MainFragment) mainEventHandler.fragment).setDrawerVisible(false);
                // With the drawer closed, the paywall for the String id is added in
                // main_fullscreen of the child manager and put on its back stack, so a pop undoes
                // the add.
                FragmentManager childFragmentManager = ((MainFragment) mainEventHandler.fragment).getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.add(R.id.main_fullscreen, PaywallFragment.newInstance(data), (String) null);
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            case 1:
                MainEventHandler mainEventHandler1 = this.presenter;
                String s = (String) obj;

                Objects.requireNonNull(mainEventHandler1);
                // "push" opens the notification page with no arguments; every other string is a
                // ressort id looked up in the config.
                if (s.equals("push")) {
                    MainFragment mainFragment = (MainFragment) mainEventHandler1.fragment;
                    Objects.requireNonNull(mainFragment);
                    mainFragment.showInMainActivity(new NotificationFragment(), "NotificationFragment");
                    return;
                }
                // The config is loaded on the I/O scheduler and handled on the main one, so
                // openRessort runs on the UI thread. The subscription is kept in the handler's
                // disposables, and errors go to the default handler.
                mainEventHandler1.disposables.add(mainEventHandler1.configResortUseCase.getConfig().subscribeOn(mainEventHandler1.threadingModule.getIoScheduler()).observeOn(mainEventHandler1.threadingModule.getMainScheduler()).subscribe(config -> {
                    // An unknown ressort id is ignored.
                    ConfigMenuRessort ressort = AppHelper.findRessortById(s, config.menuRessorts);
                    if (ressort != null) {
                        ((MainFragment) mainEventHandler1.fragment).openRessort(ressort);
                    }
                }, ErrorHandlers.DEFAULT));
                return;
            case 2:
                ((MainFragment) this.presenter.fragment).handleIntentExtras();
                return;
            case 3:
                MainEventHandler mainEventHandler2 = this.presenter;

                // Only when the preferences module returns true for this key is a
                // DeferredUiRunnable for the fragment posted. It goes on a new Handler for the
                // calling thread's looper and runs 2000 ms later.
                if (mainEventHandler2.sharedPreferencesModule.useOneHitFeatureSynchronously("RessortPager.Tooltip")) {
                    new Handler().postDelayed(new androidx.activity.DeferredUiRunnable(mainEventHandler2.fragment, 28), 2000);
                }
                return;
            default:
                MainEventHandler mainEventHandler3 = this.presenter;
                ((MainFragment) mainEventHandler3.fragment).setDrawerVisible(false);

                MainFragmentHost mainFragmentHost = mainEventHandler3.fragment;
                // The analytics bundle has category account, action user_login_begin and label
                // paywall. It is logged before the login fragment is shown with empty arguments
                // and its simple class name as tag.
                Bundle bundle = BundleUtils.createBundle(
                    "event_category", "account",
                    "event_action", "user_login_begin",
                    "event_label", "paywall"
                );
                ((BaseFragment) mainFragmentHost).logEvent("user_login_begin", bundle);

                MainFragment mainFragment3 = (MainFragment) mainEventHandler3.fragment;
                Objects.requireNonNull(mainFragment3);

                PaywallLoginFragment loginFragment = new PaywallLoginFragment();
                loginFragment.setArguments(new Bundle());
                mainFragment3.showInMainActivity(loginFragment, PaywallLoginFragment.class.getSimpleName());

                return;
        }
    }

    public NavigationObserver(MainEventHandler presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }
}
