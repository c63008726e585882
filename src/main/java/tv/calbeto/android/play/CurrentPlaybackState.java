/*
 * Immutable snapshot of the player at one moment: media session, times, speed, languages, flags
 * for ad, casting, PiP, mute, HDR and fullscreen, and the stream's protection, protocol, codec and
 * modes. The constructor copies its arguments once, and each getter then returns the stored value.
 * No shown method changes a field after construction, so a newer state needs a new instance. Two
 * values are derived rather than copied: the text track language and the autoplay flag.
 */
package tv.calbeto.android.play;

import tv.calbeto.android.play.enums.AutoPlayMode;

public class CurrentPlaybackState {
    private final String mediaSession;
    private final float currentTime, elapsedTime;
    private float playbackSpeed, duration;
    private final String audioLanguage;
    private final String textTrackLanguage;
    private final int abTestVersion;
    private boolean isCasting, isHDR, isInFullscreen;
    private boolean isMuted, isLocalMedia;
    /**
     * isStitched is only set by this initializer and assigned nowhere else, so getIsStitched()
     * returns false.
     */
    private boolean isPlayingAd, isStitched = false;
    private boolean isReLive;
    private boolean isPlaying;
    private boolean canBeCommented;
    private boolean isWaitingForPremiere;
    private String protection, streamingFilter, protocol;
    private String codec;
    private String playbackMode;
    private String playReason;
    /**
     * Only isInPopOut has the "= false" initializer. isInPiP comes from the constructor, while
     * isInPopOut keeps false because nothing else assigns it.
     */
    private boolean isInPiP, isInPopOut = false;
    private boolean isAutoPlay;
    private String playbackState;

    /**
     * Arguments are positional and many share a type. For example, elapsedTime, currentTime,
     * duration and playbackSpeed are four floats in a row, and the booleans run in long runs. A
     * swapped argument compiles silently, so callers must follow this exact order. mediaSessionId
     * is stored as mediaSession.
     */
    public CurrentPlaybackState(String playReason, ITextTrack currentTextTrack, String audioLanguage, AutoPlayMode autoplayMode, String mediaSessionId, float elapsedTime, float currentTime, float duration, float playbackSpeed, boolean isPlaying, boolean isPlayingAd, boolean isLocalMedia, boolean isCasting, boolean isInPiP, boolean isMuted, boolean isHDR, boolean isInFullscreen, boolean canBeCommented, int abTestVersion, boolean isReLive, boolean isWaitingForPremiere, String protection, String streamingFilter, String protocol, String codec, String playbackMode, String playbackState) {
        this.playReason = playReason;
        this.mediaSession = mediaSessionId;
        this.currentTime = currentTime;
        this.elapsedTime = elapsedTime;
        this.duration = duration;
        this.playbackSpeed = playbackSpeed;
        // A null track becomes an empty string instead of null, so getTextTrackLanguage() never
        // returns null for this reason. A non-null track's language is taken as given.
        this.textTrackLanguage = currentTextTrack == null ? "" : currentTextTrack.getLanguage();
        this.audioLanguage = audioLanguage;
        this.isWaitingForPremiere = isWaitingForPremiere;
        // Autoplay counts as true only for StartImmediately. Any other AutoPlayMode, or a null
        // mode, yields false.
        this.isAutoPlay = autoplayMode == AutoPlayMode.StartImmediately;
        this.isPlaying = isPlaying;
        this.isPlayingAd = isPlayingAd;
        this.isLocalMedia = isLocalMedia;
        this.isCasting = isCasting;
        this.isInPiP = isInPiP;
        this.canBeCommented = canBeCommented;
        this.isMuted = isMuted;
        this.isHDR = isHDR;
        this.isInFullscreen = isInFullscreen;
        this.abTestVersion = abTestVersion;
        this.protection = protection;
        this.streamingFilter = streamingFilter;
        this.protocol = protocol;
        this.codec = codec;
        this.playbackMode = playbackMode;
        this.isReLive = isReLive;
        this.playbackState = playbackState;
    }

    public int getAbTestVersion() {
        return abTestVersion;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public boolean getCanBeCommented() {
        return canBeCommented;
    }

    public String getCodec() {
        return codec;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public boolean getIsAutoPlay() {
        return isAutoPlay;
    }

    public boolean getIsCasting() {
        return isCasting;
    }

    public boolean getIsHDR() {
        return isHDR;
    }

    public boolean getIsInFullscreen() {
        return isInFullscreen;
    }

    public boolean getIsInPiP() {
        return isInPiP;
    }

    public boolean getIsInPopOut() {
        return isInPopOut;
    }

    public boolean getIsLocalMedia() {
        return isLocalMedia;
    }

    public boolean getIsMuted() {
        return isMuted;
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    public boolean getIsPlayingAd() {
        return isPlayingAd;
    }

    public boolean getIsReLive() {
        return isReLive;
    }

    public boolean getIsStitched() {
        return isStitched;
    }

    public boolean getIsWaitingForPremiere() {
        return isWaitingForPremiere;
    }

    public String getMediaSession() {
        return mediaSession;
    }

    public String getPlayReason() {
        return playReason;
    }

    public String getPlaybackMode() {
        return playbackMode;
    }

    public String getPlaybackState() {
        return playbackState;
    }

    public String getProtection() {
        return protection;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getStreamingFilter() {
        return streamingFilter;
    }

    public String getTextTrackLanguage() {
        return textTrackLanguage;
    }
}
