/*
 * Carries the start details of a playback as int flags plus a reason string. The constructor sets
 * the bumper flag, the preview flag and the reason. The presentation flag stays 0 because nothing
 * here assigns it.
 */
package tv.calbeto.android.play.player;

public class PlayStartDataObject {
    private int isBumper;
    private int isPresentation = 0;
    private int isPreview;
    private String playReason;

    public PlayStartDataObject(int isBumper, int isPreview, String playReason) {
        this.isBumper = isBumper;
        this.isPreview = isPreview;
        this.playReason = playReason;
    }

    public int getIsBumper() {
        return isBumper;
    }

    public int getIsPresentation() {
        return isPresentation;
    }

    public int getIsPreview() {
        return isPreview;
    }

    public String getPlayReason() {
        return playReason;
    }
}
