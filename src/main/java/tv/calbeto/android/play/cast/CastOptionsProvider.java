/*
 * Supplies the Cast framework's session options. The receiver application id comes from a string
 * resource named chromecast_receiver_app in the app's own package. Sessions are set to resume, to
 * reconnect, and to stop the receiver app when the session ends. No extra session providers are
 * offered.
 */
package tv.calbeto.android.play.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.util.Utils;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context ctx) {
        // getIdentifier returns 0 when no such string resource exists, and getString then throws
        // Resources.NotFoundException, so the app must define this resource.
        int resourceID = ctx.getResources().getIdentifier("chromecast_receiver_app", "string", ctx.getPackageName());
        final String receiverApplicationId = ctx.getResources().getString(resourceID);
        Utils.log("CASTING", "INIT FOR APP " + receiverApplicationId);

        CastOptions castOptions = new CastOptions.Builder()
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .setReceiverApplicationId(receiverApplicationId)
                .setStopReceiverApplicationWhenEndingSession(true)
                .build();

        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return Collections.emptyList();
    }
}
