package tv.calbeto.android.play.enums;

/**
 * Exit strategy media types
 */
public enum ExitPlayMediaType {
    /** Usual next in list play, works only for content from playlists */
    nextinseries,
    /** Just the list of top items, created directly in the nexx data base */
    topitems,
    /** Just the list of external top items, created directly in the nexx data base */
    topitemsexternal,
    /** Just the list of evergreen items, created directly in the nexx data base */
    evergreens,
    /** Just the list of picked items, created directly in the nexx data base */
    picked,
    /** Just the list of items for kids, created directly in the nexx data base */
    forkids,
    /** Randomizes the entries in the list */
    random,
    /**
     * Used only in Exitmode = {@link ExitPlayMode}.navigate
     * What ever you select to is loaded
     */
    latest,
    /**  Used only in Exitmode = {@link ExitPlayMode}.navigate */
    similarsfor,
    /**  Used only in Exitmode = {@link ExitPlayMode}.navigate */
    userrecommendations,
    /**  Used only in Exitmode = {@link ExitPlayMode}.navigate */
    recommendationsfor

}
