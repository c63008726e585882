/*
 * Singleton whose track only writes the numeric type as a Timber debug log; nothing is stored or
 * sent.
 */
package app.c1login;

import timber.log.Timber;

/** Records which type of link (see LinkTypes) was followed. */
public final class LinkTypeTracker {
    public static final LinkTypeTracker INSTANCE = new LinkTypeTracker();

    private LinkTypeTracker() {
    }

    public void track(int linkType) {
        Timber.d("link type %d", linkType);
    }
}
