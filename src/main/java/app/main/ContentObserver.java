/*
 * Reacts to LiveData events for a MainEventHandler, choosing its action from the type fixed at
 * construction. Each branch reaches the UI through the handler's fragment cast to MainFragment.
 * Ressort ids are resolved against a config loaded off the main thread. Content ids open in a
 * paywall fragment stacked over the main screen.
 */
package app.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;

import app.c1login.AppHelper;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import de.svz.R;

import app.rx.ErrorHandlers;

import app.paywall2.PaywallFragment;

import java.util.Objects;

/**
 * Observer switched by type: 0 opens notifications or a config-driven page, 1 does nothing beyond
 * checks, 2 toggles the drawer, 3 shows the push inbox, other values open content fullscreen.
 */
public final class ContentObserver implements Observer<Object> {
    /**
     * Fixed at construction, so one instance only ever handles one event kind.
     */
    public final int type;
    public final MainEventHandler presenter;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                MainEventHandler mainEventHandler1 = this.presenter;
                // The value must be a String here; "push" opens notifications and any other string
                // is treated as a ressort id.
                String s = (String) obj;

                Objects.requireNonNull(mainEventHandler1);
                if (s.equals("push")) {
                    MainFragment mainFragment1 = (MainFragment) mainEventHandler1.fragment;
                    Objects.requireNonNull(mainFragment1);

                    // Only this route sets the audio widget flag for the notification page.
                    Bundle args = new Bundle();
                    args.putBoolean("arg_handle_audio_widget_view", true);

                    NotificationFragment fragment = new NotificationFragment();
                    fragment.setArguments(args);
                    mainFragment1.showInMainActivity(fragment, "NotificationFragment");
                    return;
                }
                // The config is fetched on the I/O scheduler and handled on the main scheduler, so
                // openRessort runs on the UI thread. The subscription is kept in the handler's
                // disposables, and errors go to the logging handler.
                mainEventHandler1.disposables.add(mainEventHandler1.configResortUseCase.getConfig().subscribeOn(mainEventHandler1.threadingModule.getIoScheduler()).observeOn(mainEventHandler1.threadingModule.getMainScheduler()).subscribe(config -> {
                    // An unknown ressort id is ignored.
                    ConfigMenuRessort ressort = AppHelper.findRessortById(s, config.menuRessorts);
                    if (ressort != null) {
                        ((MainFragment) mainEventHandler1.fragment).openRessort(ressort);
                    }
                }, ErrorHandlers.LOG));

                return;
            case 1:
                MainFragmentHost main = this.presenter.fragment;
                ((Boolean) obj).booleanValue();
                Objects.requireNonNull(main);
                return;
            case 2:
                // getActivity is null once the fragment is detached, and a host other than
                // MainActivity is not toggled; the instanceof check skips both.
                FragmentActivity activity = ((MainFragment) this.presenter.fragment).getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).toggleDrawer();
                }
                return;
            case 3:
                // The push inbox tab shows the push library's inbox list; a tap on a message goes to
                // the fragment's InboxClickListener.
                FragmentActivity host = ((MainFragment) this.presenter.fragment).getActivity();
                if (host instanceof MainActivity) {
                    ((MainActivity) host).showBottomNavFragment(PushwooshInboxUi.INSTANCE.createInboxFragment());
                }
                return;
            default:
                MainEventHandler presenter = this.presenter;
                Objects.requireNonNull(presenter);
                // A String id, handed to the paywall fragment with false as the second argument.
                String data = (String) obj;
                ((MainFragment) presenter.fragment).setDrawerVisible(false);
                // The paywall is added, not replaced, in main_fullscreen of the child manager, and
                // the back-stack entry lets a pop undo the add.
                FragmentManager childFragmentManager = ((MainFragment) presenter.fragment).getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.add(R.id.main_fullscreen, PaywallFragment.newInstance(data, false), (String) null);
                transaction.addToBackStack(null);
                transaction.commit();
        }
    }

    public ContentObserver(MainEventHandler presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }
}
