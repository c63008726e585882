package tv.calbeto.android.play.enums;

/**
 * Premiere Types:
 *
 * We grouped the different types which are defined by the server API.
 * */
public enum PremiereType {
    /* -> Indicate that there is any Premiere.
     Could be covered by FixedPremiere or VaguePremiere
     */
    Premiere,

    /* -> A description indicate that the premiere is exactly */
    FixedPremiere,

    /* -> Indicates that this is a vague and not a exact premiere. */
    VaguePremiere,

    /* -> Indicates that there is no Premiere*/
    NoPremiere
}
