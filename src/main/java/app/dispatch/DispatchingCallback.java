/*
 * One object that can stand for six callback interfaces. Two untyped fields hold whatever the
 * callback needs, and type picks the branch where one interface method serves several uses. Each
 * method casts tObject and lObject to the types that its own use expects. An instance built for
 * one use and then called through another therefore fails with a ClassCastException. Config
 * results, device-session removal, the paywall fallback, entitlements, push-subscription results
 * and a TV seek-back click all pass through here.
 */
package app.dispatch;

import androidx.lifecycle.MutableLiveData;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.tv.NexxTVView;

import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.PushSubscriptionApi;
import app.main.viewmodel.HeaderViewModel;
import app.paywall.flow.SubscriptionStepBase;
import app.playlist.mapper.RessortPresenter;
import devicelimit.DeviceLimitFragment;
import devicelimit.DeviceLimitPresenter;
import devicelimit.DeviceLimitView;
import devicelimit.SessionItem;
import functions.ResultConsumer;
import logging.Logger;
import paywall.PaywallFlow;
import steps.FontSizeStore;
import steps.Step;

/** Shared callback object; {@code type} selects which action a callback performs. */
public final class DispatchingCallback implements Consumer, ResultConsumer, PushSubscriptionApi.SuccessCallback,
        C1SessionManager.EntitlementsCallback, C1SessionManager.VoidCallback, NexxLayout.OnClickListener {

    /**
     * Only 18 and 22 are tested. Every other value takes the default branch of whichever method is
     * called.
     */
    public final int type;
    /**
     * The type held here depends on the callback the instance serves, for example a BaseFragment,
     * a RessortPresenter or a PaywallFlow step.
     */
    public final Object tObject;
    public final Object lObject;

    public DispatchingCallback(Object tObject, Object lObject,int type) {
        this.type=type;
        this.tObject=tObject;
        this.lObject = lObject;
    }

    @Override
    public void accept(Object acceptedObject) {
        // Type 18 tracks the screen view with the loaded config; 25 loads the local edition's
        // ressort.
        switch (type){
            case 18:
                BaseFragment fragment = (BaseFragment) tObject;
                SnowPlow.trackScreenView((String) lObject, (Config) acceptedObject, fragment.appState, fragment.userTracker);
                break;
            // If the stored local ressort id is not among the config's menu ressorts, the lookup
            // gives null. The ressort then loads with an empty URL, and a null ressort is passed
            // on to the Froomle parameter.
            default:
                RessortPresenter ressortPresenter=(RessortPresenter) tObject;
                DataSourceStrategy dataSourceStrategy = (DataSourceStrategy)lObject;
                Config config1 = (Config)acceptedObject;
                String ressortId = ressortPresenter.preferences.getLocalRessortId();
                ConfigMenuRessort configMenuRessort1 = AppHelper.findRessortById(ressortId, config1.menuRessorts);
                ressortPresenter.loadRessort(ressortId, configMenuRessort1 != null ? configMenuRessort1.url : "", dataSourceStrategy, AppHelper.getFroomleListParam(configMenuRessort1, true));
                break;
        }
    }

    @Override
    public void apply() {
        switch (type){
            // Removes the session whose id matches the given item from the presenter's list, then
            // shows the list again.
            case 22:
                DeviceLimitPresenter deviceLimitPresenter=(DeviceLimitPresenter)tObject;
                SessionItem sessionItem=(SessionItem) lObject;
                Objects.requireNonNull(deviceLimitPresenter);
                String sessionId = sessionItem.session.sessionId;
                // The loop breaks right after remove(). Going on with the for-each after a removal
                // from an ArrayList would throw a ConcurrentModificationException. So only the
                // first match is removed, and every item is cast to SessionItem.
                for (ModelListAdapter.ListItemModel listItemModel:(ArrayList<ModelListAdapter.ListItemModel>) deviceLimitPresenter.items){
                    // contentEquals compares characters, so equal ids held in different String
                    // objects still match.
                    if (((SessionItem)listItemModel).session.sessionId.contentEquals(sessionId)){
                        deviceLimitPresenter.items.remove(listItemModel);
                        break;
                    }
                }
                // The list is shown again even when no session matched and nothing was removed.
                DeviceLimitView deviceLimitView = deviceLimitPresenter.view;
                ((DeviceLimitFragment) deviceLimitView).showDevices(deviceLimitPresenter.items);
                break;
            default:
                // The paywall step's entitlements could not be loaded: its paywall is shown.
                PaywallFlow flow = (PaywallFlow) lObject;
                flow.hideProgress();
                flow.router.push((Step) tObject);
                break;
        }
    }

    @Override
    public void onEntitlements(Entitlement[] entitlements) {
        // Hands the entitlements and the subscription step to the FontSizeStore, which decides
        // what follows.
        FontSizeStore fontSizeStore=(FontSizeStore) lObject;
        SubscriptionStepBase subscriptionStepBase=(SubscriptionStepBase) tObject;
        fontSizeStore.handleEntitlements(entitlements,subscriptionStepBase);
    }

    @Override
    public void onSuccess(List list) {
        ArticleFabFeature articleFabFeature=(ArticleFabFeature) tObject;
        List list2=(List) lObject;
        Logger.Companion.d("List Updated size =" + list.size());
        FabQuickMenuViewModel fabQuickMenuViewModel = articleFabFeature.getViewModel();
        // Either the view model or its LiveData may be absent, so each is checked before the
        // selected ressort is reset to an empty string.
        if (fabQuickMenuViewModel != null) {
            MutableLiveData<String> selectedRessortId = fabQuickMenuViewModel.selectedRessortId;
            if (selectedRessortId != null) {selectedRessortId.setValue("");}
        }
        // The test uses the captured list (lObject), not the list just received. When the captured
        // list holds "push_activated", the header shows push as on and a one-time preference flag
        // is written synchronously.
        if (list2.contains("push_activated")) {
            HeaderViewModel headerViewModel = articleFabFeature.getRefreshViewModel();
            if (headerViewModel != null) {headerViewModel.setPushEnabled(true);}
            App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule().setOneHitFeatureSynchronously("push_was_already_activated_key", true);
        }
        // The feature is enabled again in every case, as the last step.
        articleFabFeature.setEnabled(true);
    }

    @Override
    public void onClick() {
        // Hands the TV view and the captured listener to the static seek-back helper.
        NexxTVView.seekBackAlt((NexxTVView) tObject, (NexxLayout.OnClickListener) lObject);
    }
}
