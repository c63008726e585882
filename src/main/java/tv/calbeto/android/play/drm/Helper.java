/*
 * Static DRM helpers: support checks for the two crypto schemes, license URL building from
 * protection data, and a blocking HTTP POST that the DRM callbacks use for key and provisioning
 * requests. executePost reads the full response through convertInputStreamToByteArray and
 * disconnects any connection it opened, whether the request succeeds or fails.
 */
package tv.calbeto.android.play.drm;

import android.media.MediaDrm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;

public class Helper {

    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    private static final CookieManager defaultCookieManager = new CookieManager();

    static {
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Copies the stream in 1 KB chunks until read() returns -1, then closes the stream it was
     * given; an IOException during the read propagates to the caller.
     */
    private static byte[] convertInputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, read);
        }
        bout.flush();
        bout.close();
        inputStream.close();
        return bout.toByteArray();
    }

    public static byte[] executePost(String url, byte[] data, Map<String, String> requestProperties) throws IOException {

        HttpURLConnection urlConnection = null;

        try {

            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            // Output is enabled only when there is a body, so a POST with null data, as in
            // provisioning, sends just the URL and headers.
            urlConnection.setDoOutput(data != null);
            urlConnection.setDoInput(true);

            if (requestProperties != null) {
                for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                    urlConnection.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                }
            }

            if (data != null) {
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(data);
                out.close();
            }

            // HttpURLConnection.getInputStream throws an IOException for HTTP error statuses, so a
            // failed license request surfaces as an exception rather than as an error body.
            return convertInputStreamToByteArray(new BufferedInputStream(urlConnection.getInputStream()));

        } finally {
            // Runs on success and on failure, and releases the connection only after the body has
            // been fully read.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    public static String getLicenseUrl(MediaEntry.ProtectionModel model, DRMTypes drmType, boolean enableHEVC) {

        // The HEVC flag picks keyHEVC over key; it only changes the Widevine URL, since the
        // PlayReady path carries no key.
        String encryptionKey = enableHEVC ? model.keyHEVC  :  model.key;

        String url;
        url = "https://" + model.server + "/";
        if ( drmType == DRMTypes.PLAYREADY ) {

            url = url + "PlayReady/";
        }
        else {
            url = url + "Widevine/?KID=" + encryptionKey;
        }

        return url;
    }


    public static Boolean isPlayReadySupported(){

        return MediaDrm.isCryptoSchemeSupported(PLAYREADY_UUID);
    }

    public static Boolean isWideVineSupported() {

        return MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID);

    }
}
