package tv.calbeto.android.play.drm;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.util.UUID;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.util.Utils;

/**
 * DRMMediaManager
 *
 * Prepares the current DRM environment and receives the media
 * that is currently playing. If a media gets passed to that class it will be used
 * to retrieve the DRM data.
 */
// Needs DRM
public class DRMMediaManager implements DrmSessionManagerProvider {

    private Media currentMedia;
    // do we decode HEVC files?
    private boolean willUseHEVC;

    private final String TAG = "DRMMediaManager";

    public DRMMediaManager() {

        willUseHEVC = false;
    }

    /**
     * Called by the player for each item, but the DRM choice depends only on the media set through
     * setMedia, not on the item passed in.
     */
    @Override
    public DrmSessionManager get(
            MediaItem item
    ){
        DrmSessionManager manager;
        MediaDrmCallback callback = null;
        UUID uuid = null;

        try {

            // Widevine is preferred over PlayReady; with no media, or neither scheme supported,
            // uuid stays null and playback runs without DRM.
            if (currentMedia != null) {
                // Loading Widevine first if supported
                if (Helper.isWideVineSupported()) {

                    Utils.log(TAG, "WIDEVINE IS SUPPORTED");
                    uuid = C.WIDEVINE_UUID;
                    callback = new WidevineCallback(
                            currentMedia.getOriginalResult().getProtectiondata(),
                            willUseHEVC
                    );
                }

                // if Widevine is not supported use Playready
                else if (Helper.isPlayReadySupported()) {

                    Utils.log(TAG, "PLAYREADY IS SUPPORTED");
                    uuid = C.PLAYREADY_UUID;
                    callback = new PlayReadyCallback(
                            currentMedia.getOriginalResult().getProtectiondata(),
                            willUseHEVC
                    );
                }
            }

            // The null callback is acceptable only because this manager is never asked to fetch a
            // license.
            if (uuid == null) {

                // create the dummy - no DRM necessary
                manager = new DefaultDrmSessionManager.Builder()
                        .build(null);

                // our normal DRM setup
            } else {

                manager = new DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                        .build(callback);
            }
        } catch(Exception ex){

            ex.printStackTrace();

            // create the dummy as fallback (-> no DRM)
            manager = new DefaultDrmSessionManager.Builder()
                    .build(null);

        }

        return manager;
    }

    /**
     * Must be set before get() builds the callbacks, since they copy the HEVC key and token when
     * constructed.
     */
    public void setWillUseHEVC(boolean enableHEVC) {

        Utils.log(TAG, "SETTING HEVC USAGE TO " + enableHEVC);
        willUseHEVC = enableHEVC;
    }

    public void setMedia(Media media) {

        currentMedia = media;
    }

}
