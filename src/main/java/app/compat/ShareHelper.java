/*
 * Static helpers that set or clear a share intent's ClipData together with the read grant flag.
 */
package app.compat;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** Keeps a share intent's clip data in step with its stream extras, as ShareCompat does. */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** Puts every uri into the intent's clip data and grants the receiver read access. */
    public static void addClipData(Intent intent, List<Uri> uris) {
        // The first item also carries the intent's EXTRA_TEXT and EXTRA_HTML_TEXT. The list must
        // not be empty, because get(0) throws on an empty list.
        ClipData clipData = new ClipData(null, new String[]{intent.getType()},
                new ClipData.Item(intent.getCharSequenceExtra(Intent.EXTRA_TEXT), intent.getStringExtra(Intent.EXTRA_HTML_TEXT), null, uris.get(0)));
        for (int i = 1; i < uris.size(); i++) {
            // Later URIs are added as URI-only items.
            clipData.addItem(new ClipData.Item(uris.get(i)));
        }
        intent.setClipData(clipData);
        // The grant flag is what lets the receiving app read the URIs listed in the ClipData.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void clearClipData(Intent intent) {
        intent.setClipData(null);
        // Only the read grant bit is cleared, and all other flags stay as they were.
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
