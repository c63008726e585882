/*
 * Tracker event for a deep link; referer is mutable and stays null until assigned.
 */
package events;

/** The app was opened from a deep link: its URL and the referrer. */
public class DeepLinkEvent extends TrackerEvent {
    public final String url;
    public String referer;

    public DeepLinkEvent(String url) {
        this.url = url;
    }
}
