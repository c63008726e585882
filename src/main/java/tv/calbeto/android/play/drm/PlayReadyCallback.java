/*
 * Answers the player's PlayReady key and provisioning requests by POSTing through
 * Helper.executePost. The license URL and bearer header are fixed at construction from the media's
 * protection data and HEVC choice. Either request returns null when the POST throws an
 * IOException.
 */
package tv.calbeto.android.play.drm;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

/**
 * PlayReadyCallback
 *
 * Implements the PlayReady callbacks from Exoplayer to
 * allow proper DRM operation
 */

// Needs DRM
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class PlayReadyCallback implements MediaDrmCallback {

    private Map<String,String> requestProperties;
    private String url;

    public PlayReadyCallback(MediaEntry.ProtectionModel protectionData, boolean willUseHEVC) {

        url = Helper.getLicenseUrl( protectionData, DRMTypes.PLAYREADY, willUseHEVC);
        requestProperties = new HashMap<String, String>();
        String token = protectionData.token;

        // HEVC uses the separate tokenHEVC, matching the keyHEVC choice that Helper.getLicenseUrl
        // makes for the same flag.
        if (willUseHEVC) {
            Utils.log("PlayReady", "ENABLING HEVC SYSTEM");
            token = protectionData.tokenHEVC;
        }

        // With a null or empty token no Authorization header is set, so requests go out with no
        // extra headers, and the log line is skipped too.
        if(token != null && !token.isEmpty()) {
            requestProperties.put("Authorization", "Bearer " + token );

            Utils.log("PlayReady", "LICENSE URL: " + url);

        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        String murl = request.getLicenseServerUrl();
        // A server URL carried in the key request wins; the constructor's URL is used when that
        // one is null or empty.
        if(TextUtils.isEmpty(murl)) {
            murl = url;
        }

        try {
            return Helper.executePost(murl, request.getData(), requestProperties);
        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        // The provisioning payload is decoded with the platform default charset and appended to
        // the default URL as a query parameter, and the POST carries no body.
        String murl = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            return Helper.executePost(murl, null, requestProperties);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
