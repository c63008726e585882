/*
 * Handles the result of a tracking-events flush by storing the user's status and product ids in
 * the fragment's shared preferences and deriving a customer type from them. It merges the
 * response's product ids with the billing product ids when the user is a subscriber, classifies
 * the stored list, and posts the resulting subscription status on the app event bus. It then hands
 * the CMS snippet parameters, product ids, user status and response status to SnowPlow. Cancel and
 * failure do nothing, so in those cases nothing is stored or posted.
 */
package app.base;

import android.text.TextUtils;

import com.prirovan.connector.sdk.datamodel.ActionGroup;
import com.prirovan.connector.sdk.datamodel.CmsSnippet;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.eventbus.UserAboStatus;
import com.fenrevia.noz_shz.data.app.model.c1snowplow.C1SnowPlow;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;

import java.util.ArrayList;
import java.util.Arrays;

public final class TrackingCallback implements WebServiceCallback {
    /**
     * The fragment whose sharedPreferences receive the stored values.
     */
    public final BaseFragment storage;

    public TrackingCallback(BaseFragment baseFragment, String str2) {
        storage = baseFragment;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFailure(Exception exc) {
    }

    @Override
    public final void onSuccess(ApiResponseStatus param, Object obj) {
        var response = (C1ConnectorFlushEventsResponse) obj;
        var baseFragment = storage;
        baseFragment.sharedPreferences.putStringSynchronously("tracking_user_properties_user_state_key", response.getUser_status());
        String[] productIds3 = response.getProduct_ids();
        // A null id array becomes an empty list, so the addAll and the storage below still work.
        ArrayList productIds2 = productIds3 != null ? new ArrayList<>(Arrays.asList(productIds3)) : new ArrayList<>();
        BillingHelper billingHelper = App.instance.getApplicationComponent().getBillingHelper();
        if (billingHelper.isUserSubscriber()) {
            productIds2.addAll(billingHelper.getProductIds());
        }
        baseFragment.sharedPreferences.putListStringSynchronously("tracking_user_properties_products_key", productIds2);
        // Reads the list back after writing it and joins it with commas. It is lower-cased so the
        // substring checks below match any casing; for ids "Premium_Monthly" and "x" the text is
        // "premium_monthly,x".
        String lowerCase = TextUtils.join(",", baseFragment.sharedPreferences.getListStringSynchronously("tracking_user_properties_products_key"))
                .toLowerCase();
        String str = "premium";
        UserAboStatus userAboStatus;
        // The order sets precedence. Any id containing premium wins over basis, and only when
        // neither appears does an active subscription give inappabo; otherwise the type is none.
        if (lowerCase.contains("premium")) {
            userAboStatus = UserAboStatus.PREMIUM;
        } else if (lowerCase.contains("basis")) {
            userAboStatus = UserAboStatus.BASIS;
            str = "basis";
        } else if (App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
            userAboStatus = UserAboStatus.INAPPABO;
            str = "inappabo";
        } else {
            userAboStatus = UserAboStatus.OTHER;
            str = "none";
        }
        baseFragment.sharedPreferences.putStringSynchronously("tracking_user_properties_customer_type_key", str);
        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnC1DidTrack(userAboStatus));
        // Stays an empty array when the action groups, the CMS snippet or its parameters are
        // missing.
        String[] strArr = new String[0];
        ActionGroup actionGroups = response.getAction_groups();
        if (actionGroups != null) {
            CmsSnippet cms_snippet = actionGroups.getCms_snippet();
            if (cms_snippet != null) {
                String[] parameters = cms_snippet.getParameters();
                if (parameters != null) {
                    strArr = parameters;
                }
            }
        }
        // Built again from the response alone, so SnowPlow gets the server's ids without the
        // billing ids added above.
        String[] productIds5 = response.getProduct_ids();
        ArrayList arrayList5 = productIds5 != null ? new ArrayList<>(Arrays.asList(productIds5)) : new ArrayList<>();
        String user_status = response.getUser_status();
        // A null or empty user status is sent as anonymous, and below a null response status is
        // sent as an empty string.
        String str2 = user_status == null || user_status.isEmpty() ? "anonymous" : user_status;
        String status = response.getStatus();
        SnowPlow.setC1SnowPlowData(new C1SnowPlow(strArr, arrayList5, str2, status != null ? status : ""));
    }
}
