/*
 * Holds one shared, mutable set of player flags and values that any code can read or write through
 * getInstance. The instance is created lazily on first access. reset discards it, so the next
 * getInstance call starts again from the field defaults. Ad state lives in the nested AdsSettings
 * and network state in NetworkSettings. Both are built once in the private constructor, so they
 * are replaced only together with the whole instance. isAudio, isDVRMode and
 * isSkipAutoFullscreenForAudioOnTV derive their answers from playMode and
 * respectViewSizeForAudioOnTV at call time.
 */
package tv.calbeto.android.play.logic;

import android.support.v4.media.session.MediaSessionCompat;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayModeDetails;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.system.dto.AdModel;

public class GlobalPlayerSettings {
    private static GlobalPlayerSettings instance;
    public final AdsSettings adsSettings;
    public MediaSessionCompat globalMediaSession;
    public final NetworkSettings networkSettings;
    public boolean urlClicked;
    public boolean useContainerMetadata;
    public boolean respectViewSizeForAudioOnTV;
    public String domainId;
    public boolean payPreview;
    public String domainHash;
    public boolean isPanorama;
    public boolean isFullScreen;
    public boolean isLoggedIn;
    public String chromecastId;
    public boolean useBlurBackground;
    public ThumbUrl blurThumbUrl;
    public ThumbUrl thumbUrl;
    public String language;
    public boolean useTimeWithHours;
    public boolean disableClicks;
    public String remoteMediaProvider;
    public MediaSourceType mediaSourceType = MediaSourceType.NORMAL;
    public long elapsedTime;
    public boolean hasActiveChromecast;
    public String streamingFilter = "";
    public boolean isAlwaysFullscreen;
    public boolean recommendationsRequested;
    public PlayMode playMode = PlayMode.video;
    public DataMode dataMode = DataMode.API;
    public int seekDuration = 0;
    public String webURLRepresentation;
    public boolean useDataSaver;
    public boolean checkUseDataSaver = true;
    public boolean overrideEnableFullscreen = true;
    public boolean isFlutter;
    public boolean sdkStatusZeroError;
    public boolean skipFullScreenReportAfterLeavePipMode;
    public String firebaseToken;

    private GlobalPlayerSettings(){
        //instantiate sub classes
        adsSettings = new AdsSettings();
        networkSettings = new NetworkSettings();
    }

    public static GlobalPlayerSettings getInstance(){
        if(instance == null){
            synchronized (GlobalPlayerSettings.class) {
                // The outer check skips locking once the instance exists; this second check inside
                // the lock stops a thread that waited on the lock from building a second instance.
                if(instance == null)
                    instance = new GlobalPlayerSettings();
            }
        }
        return instance;
    }

    public boolean isAudio() {
        // True for exactly four modes: audio, audiolist, audioalbum and radio; equals is called on
        // the constants, so a null playMode yields false rather than throwing.
        return PlayMode.audio.equals(playMode) || PlayMode.audiolist.equals(playMode) || PlayMode.audioalbum.equals(playMode) || PlayMode.radio.equals(playMode);
    }

    public static void reset(){
        // Only clears the static reference; code still holding the old instance keeps using it,
        // while the next getInstance builds a new one with default values.
        instance = null;
    }
    public static class NetworkSettings {
        public boolean useSSL = true;

        private NetworkSettings() {
        }
    }

    public static class AdsSettings {
        public boolean postRollActivated;

        public int currentAdDistance;
        public boolean needStartPreRoll;
        public boolean needCheckPreRoll;
        public boolean imaClicked;
        public boolean needCheckMidRoll;
        public boolean adFallback;
        public int midRollSeconds;

        public boolean imaPreRoll;
        public boolean imaMidRoll;
        public boolean imaPostRoll;
        public boolean goNextAfterPostRoll;
        public long adCallPerformance;
        public boolean imaPlaying;
        public AdModel.Type activeAdType;
        public boolean imaAdMediaEnable;

        public boolean midRollActivated;

        private AdsSettings() {
            this.midRollSeconds = 0;
            // Starts at Integer.MAX_VALUE rather than zero, so any comparison against a minimum
            // distance finds it at least that large.
            this.currentAdDistance = Integer.MAX_VALUE;
            this.imaPlaying = false;
            this.activeAdType = null;
            this.imaClicked = false;
            this.needStartPreRoll = false;
            this.needCheckPreRoll = false;
            // The only ad flag that starts out true.
            this.needCheckMidRoll = true;
            this.imaAdMediaEnable = false;
            this.midRollActivated = false;
            this.postRollActivated = false;
            this.adFallback = false;
            this.imaPreRoll = false;
            this.imaMidRoll = false;
            this.imaPostRoll = false;
            this.goNextAfterPostRoll = false;
            this.adCallPerformance = 0;
        }

    }

    public boolean isDVRMode(){
        // True only for live play whose details are DVR; the null check keeps getDetails from
        // being called on a null playMode.
        return ((playMode != null) && (playMode == PlayMode.live) && (playMode.getDetails() == PlayModeDetails.DVR));
    }

    public boolean isSkipAutoFullscreenForAudioOnTV() {
        // Both conditions must hold: radio mode with respectViewSizeForAudioOnTV set returns true,
        // while video mode returns false whatever the flag.
        return isAudio() && respectViewSizeForAudioOnTV;
    }
}
