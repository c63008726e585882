/*
 * Holds the system section of a session response as Gson fills it: one String status, one int
 * status and two tokens, read only through getters. sdkstatus is an int, so it reads 0 when its
 * key is absent, while the three String fields read null.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class System
{

    @SerializedName("domainstatus")
    private String domainstatus;

    @SerializedName("sdkstatus")
    private int sdkstatus;

    @SerializedName("samaritanToken")
    private String samaritanToken;

    @SerializedName("firebaseToken")
    private String firebaseToken;

    public String getDomainstatus() {
        return domainstatus;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getSamaritanToken() {
        return samaritanToken;
    }

    public int getSdkstatus() {
        return sdkstatus;
    }

    /**
     * Prints all four values, with both token strings in full.
     */
    @Override
    public String toString() {
        return "System{" +
                "domainstatus='" + domainstatus + '\'' +
                ", samaritanToken='" + samaritanToken + '\'' +
                ", sdkstatus=" + sdkstatus +
                ", firebaseToken='" + firebaseToken + '\'' +
                '}';
    }
}
