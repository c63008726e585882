/*
 * Declares two callbacks, one to show and one to hide an overlay.
 */
package tv.calbeto.android.play.control;

public interface UIListener {

    void showOverlay();

    void hideOverlay();
}
