/*
 * Enum of tile shapes, parsed from lowercase setting strings.
 */
package tv.calbeto.android.play.enums;

import java.util.Objects;

public enum TileStyle {
    DEFAULT,
    SQUARED,
    CIRCLE;

    public static TileStyle parse(String tileStyle){
        // A null input throws NullPointerException; any unmatched string, such as "Circle" with a
        // capital, falls through to DEFAULT.
        Objects.requireNonNull(tileStyle);
        switch(tileStyle){
            case "default":
                return DEFAULT;
            case "squared":
                return SQUARED;
            case "circle":
                return CIRCLE;
        }

        return DEFAULT;
    }
}
