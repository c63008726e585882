/*
 * Ad payload tagged "P_AD" that adds a float call delay to the BaseAdPayload fields.
 */
package tv.calbeto.android.play.reporting.payloads;

public class AdPayload extends BaseAdPayload {

    /**
     * Stays zero until setCallDelay is called.
     */
    private float callDelay = 0;

    @Override
    public String getEventType(){
        return "P_AD";
    }


    public void setCallDelay(float callDelay) {
        this.callDelay = callDelay;
    }
}
