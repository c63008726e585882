package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import s5.ArrayPool;
import y5.OverlayCloseListener;

public final class a_2 implements c_2.b_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    /**
     * Opens a new stream on every call. Whether parser.c returns or throws, the stream is released
     * and this.a.a() is called again before the result or error leaves.
     */
    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        OverlayCloseListener stream = null;
        ImageHeaderParser.ImageType type;
        try {
            stream = new OverlayCloseListener(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            type = parser.c(stream);
        } catch (Throwable th) {
            // Null when the stream constructor itself threw, so there is nothing to release.
            if (stream != null) {
                stream.release();
            }
            this.a.a();
            throw th;
        }
        stream.release();
        this.a.a();
        return type;
    }

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }
}
