/*
 * Drives the device-limit screen through two chained loads. The config is fetched on the IO
 * scheduler, and its first tracking entry supplies a service id. An auth request then feeds a
 * session lookup for that user and service, and its sessions become list rows. Both results come
 * back on the main scheduler through DeviceLimitConsumer and live in one CompositeDisposable that
 * attachView creates and release disposes, so attachView must run before onStart. Clicks close the
 * screen, record a save and signal the host activity's view model, or terminate the tapped session
 * through the SSO connector.
 */
package devicelimit;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;

import app.c1login.AppHelper;
import app.c1login.ApplyOnSuccessCallback;

import com.prirovan.connector.sdk.C1Connector;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigChainFunction;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.login.LoginRepository;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import de.svz.R;

import app.dispatch.DispatchingCallback;

import io.reactivex.disposables.CompositeDisposable;

import app.rx.ErrorHandlers;

import events.ClickEvent;

import logging.Logger;

import mvp.MvpPresenter;

import app.main.viewmodel.MainViewModel;

import java.util.ArrayList;

public final class DeviceLimitPresenter implements MvpPresenter<DeviceLimitView> {

    public final ConfigResortUseCase configUseCase;
    public final ThreadingModule threadingModule;
    public final LoginRepository loginRepository;

    public final String userId;
    public DeviceLimitView view;
    /**
     * This is recreated on every attachView, because a disposed CompositeDisposable immediately
     * disposes anything added to it later.
     */
    public CompositeDisposable disposables;
    /**
     * Null until the first sessions result arrives; each later result replaces it wholesale.
     */
    public ArrayList<ModelListAdapter.ListItemModel> items;


    public DeviceLimitPresenter(String userId, ConfigResortUseCase configUseCase, LoginRepository loginRepository, ThreadingModule threadingModule) {
        this.userId = userId;
        this.threadingModule = threadingModule;
        this.configUseCase = configUseCase;
        this.loginRepository = loginRepository;
    }


    public void attachView(DeviceLimitView view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void onStart() {
        this.disposables.add(
                this.configUseCase.getConfig()
                        .subscribeOn(this.threadingModule.getIoScheduler())
                        .observeOn(this.threadingModule.getMainScheduler())
                        .subscribe(new DeviceLimitConsumer(this, 0), ErrorHandlers.CONFIG_ERROR)
        );
    }

    public void onClick(ClickEvent event) {

        // Every branch casts the attached view to BaseFragment, so only a fragment subclass works
        // as the view here.
        if (event.id == R.id.button_close) {
            ((BaseFragment) view).close();
        }
        else if (event.id == R.id.button_save) {


            // items is only set once sessions arrive; a save click before that logs a count
            // of zero.
            Bundle eventBundle = AppHelper.createBundle("event_category", "device_limit", "event_action", "click", "event_label", String.valueOf(this.items == null ? 0 : this.items.size()));
            ((BaseFragment) this.view).logEvent("device_limit", eventBundle);

            // notify the host activity's main view model
            FragmentActivity activity = ((BaseFragment) view).getHostActivity();

            // When the fragment has no host activity, the view model signal is skipped but the
            // screen still closes.
            if (activity != null) {
                ((MainViewModel) new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class)).stringEvent12.setValue("");
            }


            ((BaseFragment) view).close();
        }

        else if(event.tag instanceof SessionItem) {

            // Session rows carry their SessionItem as the view tag, which is how a row click is
            // told apart from the two buttons.
            SessionItem item = (SessionItem)event.tag;

            ((BaseFragment) this.view).trackEvent2("paywall_geraet_terminieren", "paywall_abo", "terminieren", "klick", "paywall");

            String sessionId = item.session.sessionId;

            C1Connector connector = ((BaseFragment) this.view).getC1Connector();

            try {

                // The success callback receives this presenter, the item and 22. Any exception
                // thrown while starting the call is only logged, and the screen stays open.
                connector.terminateGlobalSSOSession(sessionId, new ApplyOnSuccessCallback(
                        new DispatchingCallback(this, item,22)));

            } catch(Exception e) {
                Logger.tree.e(e.toString());
            }

        }
    }

    void onConfResult(Config conf) {


        // Only the first tracking entry is read; an empty tracking list throws
        // IndexOutOfBoundsException here.
        String serviceId = conf.tracking.get(0).c1ServiceId;
        String userId = this.userId;
        CompositeDisposable disposables = this.disposables;


        // ConfigChainFunction turns the auth result into the sessions request. The whole chain
        // joins the same container, so release cancels it just like the config load.
        disposables.add(this.loginRepository.getAuth("newsapp","AUTH_SECRET_PLACEHOLDER")
               .flatMap(new ConfigChainFunction(this, userId, serviceId, 3))
               .subscribeOn(this.threadingModule.getIoScheduler())
                .observeOn(this.threadingModule.getMainScheduler())
                 .subscribe(new DeviceLimitConsumer(this, 1), ErrorHandlers.SESSIONS_ERROR));

    }

    void onSessionsResult(Sessions sessions) {

        this.items = new ArrayList<>();

        for (Session session : sessions.sessions) {

            String trackingId = session.trackingId;

            this.items.add(new SessionItem(session));


        }

        // The event label is the session count as text; for example, three sessions log the label
        // "3".
        Bundle eventBundle = AppHelper.createBundle("event_category", "device_limit", "event_action", "shown", "event_label", String.valueOf(sessions.sessions.size()));
        ((BaseFragment) this.view).logEvent("device_limit_shown", eventBundle);

        ((DeviceLimitFragment) this.view).showDevices(items);

    }

    @Override
    public void release() {

        // This cancels both loads if they are still pending; after disposal, only a new attachView
        // makes onStart usable again.
        this.disposables.dispose();

    }

}
