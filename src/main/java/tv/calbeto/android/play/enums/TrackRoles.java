package tv.calbeto.android.play.enums;

/**
 * The track roles are used to play some tracks, or extract data from addon fragments.
 * See descriptions for details.
 */
public enum TrackRoles {
    /* A transcription or translation of the dialogue, suitable
       for when the sound is available but not understood*/
    SUBTITLES,
    /* A transcription or translation of the dialogue, suitable
       for when sound is unavailable or not clearly audible. */
    CAPTIONS,
    /* Used to identify the elements of the video track which a special subtitle track should be played. */
    FORCED,
    /* Language addon fragment */
    LANGUAGE,
    /* Description track - narrator voice */
    DESCRIPTION;

    /**
     * Lower-case name for matching against role strings, e.g. SUBTITLES gives "subtitles".
     */
    public String getComparisonName() {
        return name().toLowerCase();
    }
}
