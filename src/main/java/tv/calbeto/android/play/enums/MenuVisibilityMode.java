/*
 * Enum of three menu visibility levels, which can be mapped from an integer setting.
 */
package tv.calbeto.android.play.enums;

public enum MenuVisibilityMode {
    NeverVisible,
    OnTapVisible,
    PermanentlyVisible;

    /**
     * 0 and 1 map to the first two values; 2, negatives and any other number yield
     * PermanentlyVisible.
     */
    public static MenuVisibilityMode valueOf(int menuVisibility) {
        switch(menuVisibility) {
            case 0:
                return NeverVisible;
            case 1:
                return OnTapVisible;
            case 2:
            default:
                return PermanentlyVisible;
        }
    }
}
