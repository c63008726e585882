/*
 * Holds one shared ThumbUrlBuilder, which is created by init and read by getInstance.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.persistant.UserData;

public class ThumbUrlBuilderProvider {

    private static ThumbUrlBuilder instance;

    private ThumbUrlBuilderProvider() {}

    /**
     * Returns null until init has run.
     */
    public static ThumbUrlBuilder getInstance() {
        return instance;
    }

    public static ThumbUrlBuilder init(UserData userdata) {
        // Each call replaces the instance, dropping the previous builder's cached media and
        // version.
        instance = new ThumbUrlBuilder(userdata);
        return instance;
    }
}
