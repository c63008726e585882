package tv.calbeto.android.play.enums;

import tv.calbeto.android.play.Streamtype;

/**
 * The play modes of a media.
 * The current state can be specified more precisely with the {@link PlayModeDetails}.
 * */
public enum PlayMode {
    /** Represents video live streams. */
    live,

    /** Video files, live is excluded*/
    video,
    playlist,
    videolist,

    /** Audio files, live is excluded */
    audio,
    audiolist,
    audioalbum,
    radio,

    scene,
    scenelist,
    set,
    rack,
    collection,

    image;

    /**
     * An enum constant is a single shared instance, so details set here apply to every use of that
     * mode.
     */
    private PlayModeDetails details = PlayModeDetails.EMPTY_DETAILS;

    public static boolean isContainer(PlayMode mode) {
        // A null mode is never a container; otherwise the mode name decides.
        return mode!=null && Streamtype.isContainer(mode.name());
    }

    /**
     * Only the three list modes count; playlist, audioalbum and collection do not.
     */
    public static boolean isList(PlayMode mode) {
        return mode==videolist || mode==audiolist || mode==scenelist;
    }

    /**
     * Radio counts as live alongside live video; mode must not be null.
     */
    public static boolean isLive(PlayMode mode) {
        return mode.equals(live) || mode.equals(radio);
    }

    public PlayModeDetails getDetails() {
        return details;
    }

    public void setDetails(PlayModeDetails details) {
        this.details = details;
    }
}
