/*
 * Pairs a Handler with a nested holder of a byte array, a Uri and a Bitmap.
 */
package androidx.media3.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

public final class e_2 {
    public a_2 a;
    public Handler b;

    public static final class a_2 {
        public byte[] a;
        public Uri b;
        public Bitmap c;
    }
}
