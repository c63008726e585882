package app.compat;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** Puts shared stream URIs into an intent's clip data, so the grant flags reach the receiver. */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void addClipData(Intent intent, List<Uri> uris) {
        ClipData clip = new ClipData(null, new String[]{intent.getType()}, new ClipData.Item(uris.get(0)));
        for (int i = 1; i < uris.size(); i++) {
            clip.addItem(new ClipData.Item(uris.get(i)));
        }
        intent.setClipData(clip);
    }

    public static void clearClipData(Intent intent) {
        intent.setClipData(null);
    }
}
