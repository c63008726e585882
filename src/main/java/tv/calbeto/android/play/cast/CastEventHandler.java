/*
 * Receives named cast events with string data; onEvent takes no action on them.
 */
package tv.calbeto.android.play.cast;

public class CastEventHandler {

    public void onEvent(String name, String data) {

    }
}
