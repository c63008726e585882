// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central): no message UI; it keeps the
// consent it is given (accept/reject) and reports it to the client when a message or the privacy
// manager is loaded.
package com.sourcepoint.cmplibrary;

import android.content.Context;

import com.sourcepoint.cmplibrary.exception.CampaignType;
import com.sourcepoint.cmplibrary.model.PMTab;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;
import com.sourcepoint.cmplibrary.util.SpUtils;

public class SpConsentLib {
    public final Context context;
    public final SpClient client;
    public String authId;
    public String lastPrivacyManagerId;
    public boolean messageShown;

    public SpConsentLib(Context context, SpClient client) {
        this.context = context;
        this.client = client;
    }

    public void loadMessage(String authId) {
        this.authId = authId;
        messageShown = true;
        // Reports the consent at once, even while accepted is still null, where the SDK shows its
        // message first and reports once the user has chosen.
        client.onConsentReady(SpUtils.userConsents(context));
    }

    public void loadPrivacyManager(String pmId, PMTab tab, CampaignType campaignType) {
        lastPrivacyManagerId = pmId;
        client.onConsentReady(SpUtils.userConsents(context));
    }

    /** Stores the user's choice, as the consent message would. */
    public void giveConsent(boolean accepted) {
        SpUtils.store(context, accepted);
    }
}
