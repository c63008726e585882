package tv.calbeto.android.play.enums;

/**
 * Player settings for the next mode of a player.
 */
public enum AutoPlayNextMode {
    DisableRevolverPlay,
    EnableRevolverPlay;

    /**
     * Maps the integer setting: 1 enables revolver play; 0 and any other value disable it.
     */
    public static AutoPlayNextMode valueOf(int autoplayNext) {
        switch (autoplayNext) {
            case 0:
            default:
                return DisableRevolverPlay;
            case 1:
                return EnableRevolverPlay;
        }
    }
}
