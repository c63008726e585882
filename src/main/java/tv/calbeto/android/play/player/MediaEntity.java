/*
 * Holds a play mode string and a parameter string. Both are set only in the constructor and read
 * through getters.
 */
package tv.calbeto.android.play.player;

public class MediaEntity {

    private String playmode;

    private String param;

    public String getParam() {
        return param;
    }

    public String getPlaymode() {
        return playmode;
    }

    public MediaEntity(String playmode, String param) {
        this.playmode = playmode;
        this.param = param;
    }

}
