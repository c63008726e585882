package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import s5.ArrayPool;
import y5.OverlayCloseListener;

public final class b_2 implements c_2.a_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    /**
     * Same shape as a_2: a fresh stream per call, released on both paths, then this.a.a() called
     * again. The pool this.b is also passed to parser.d.
     */
    public final int a(ImageHeaderParser parser) throws IOException {
        OverlayCloseListener stream = null;
        int orientation;
        try {
            stream = new OverlayCloseListener(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            orientation = parser.d(stream, this.b);
        } catch (Throwable th) {
            if (stream != null) {
                stream.release();
            }
            this.a.a();
            throw th;
        }
        stream.release();
        this.a.a();
        return orientation;
    }

    public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }
}
