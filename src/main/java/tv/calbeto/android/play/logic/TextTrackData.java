/*
 * Read-only holder for one text track entry: caption and speaker strings, an ID and the fromms and
 * toms values, each exposed through a getter with no setters.
 */
package tv.calbeto.android.play.logic;

public class TextTrackData {

    private String caption;

    private int fromms;

    private int ID;

    private String speaker;

    private int toms;

    public String getCaption() {
        return caption;
    }

    public int getFromms() {
        return fromms;
    }

    public int getID() {
        return ID;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getToms() {
        return toms;
    }

}
