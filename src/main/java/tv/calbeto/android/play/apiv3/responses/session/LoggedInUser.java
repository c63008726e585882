/*
 * Holds the logged-in user section as seven JSON-mapped parts, each returned by its getter, with
 * an explicit no-argument constructor.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.ChannelSubscription;
import tv.calbeto.android.play.apiv3.responses.GeneralUser;
import tv.calbeto.android.play.apiv3.responses.Imagedata;
import tv.calbeto.android.play.apiv3.responses.LoginStatus;
import tv.calbeto.android.play.apiv3.responses.Paymentdata;
import tv.calbeto.android.play.apiv3.responses.Settings;
import tv.calbeto.android.play.apiv3.responses.Subscriptiondata;

public class LoggedInUser
{
    private @SerializedName("general") GeneralUser general;
    private @SerializedName("settings") Settings settings;
    private @SerializedName("loginstatus") LoginStatus loginstatus;
    private @SerializedName("subscriptiondata") Subscriptiondata subscriptiondata;
    /**
     * Stays null, not an empty list, when the key is absent, so callers must check before
     * iterating; when present, the getter hands out the list itself, so changes made through it
     * are seen by this object.
     */
    private @SerializedName("channelsubscriptions") List<ChannelSubscription> channelsubscriptions = null;
    private @SerializedName("paymentdata") Paymentdata paymentdata;
    private @SerializedName("imagedata") Imagedata imagedata;

    /**
     * When Gson builds the object it uses this constructor, so the null initialiser above runs
     * first and any key present then replaces it.
     */
    public LoggedInUser() {
    }

    public List<ChannelSubscription> getChannelsubscriptions() { return channelsubscriptions; }
    public GeneralUser getGeneral()             { return general; }
    public Imagedata getImagedata()             { return imagedata; }
    public LoginStatus getLoginstatus()         { return loginstatus; }
    public Paymentdata getPaymentdata()         { return paymentdata; }
    public Settings getSettings()               { return settings; }
    public Subscriptiondata getSubscriptiondata() { return subscriptiondata; }
}
