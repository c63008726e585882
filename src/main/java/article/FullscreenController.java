/*
 * Contract a host implements to enter or leave fullscreen video playback.
 */
package article;

/** Switches the host in and out of fullscreen video. */
public interface FullscreenController {
    void setFullscreen(boolean fullscreen);
}
