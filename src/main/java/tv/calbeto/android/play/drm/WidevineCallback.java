/*
 * Widevine counterpart of PlayReadyCallback, with the same token, header and POST handling but a
 * Widevine license URL whose query carries the key ID. The URL and headers are fixed in the
 * constructor, so a change of HEVC mode needs a new callback.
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
 * WideVineCallBack
 *
 * Implements the WideVine callbacks from Exoplayer to
 * allow proper DRM operation
 */
// Needs DRM
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WidevineCallback implements MediaDrmCallback {

    private Map<String,String> requestProperties;
    private String url;

    public WidevineCallback(MediaEntry.ProtectionModel protectionData, boolean willUseHEVC) {

        // Builds the Widevine path with KID set to key, or to keyHEVC when willUseHEVC is true.
        url = Helper.getLicenseUrl(protectionData, DRMTypes.WIDEVINE, willUseHEVC);
        requestProperties = new HashMap<String, String>();
        String token = protectionData.token;

        if (willUseHEVC) {
            Utils.log("WideVine", "ENABLING HEVC SYSTEM");
            token = protectionData.tokenHEVC;
        }

        // Without a token, key and provisioning requests are posted without an Authorization
        // header.
        if(token != null && !token.isEmpty()) {
            requestProperties.put("Authorization", "Bearer " + token );

            Utils.log("WideVine", "LICENSE URL: " + url);

        }

    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {

        String murl = request.getLicenseServerUrl();
        // A null or empty server URL in the request falls back to the Widevine URL built in the
        // constructor.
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
        // The signed payload goes in the query string and the POST body stays empty, so
        // executePost disables output.
        String murl = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            return Helper.executePost(murl, null, requestProperties);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
}
