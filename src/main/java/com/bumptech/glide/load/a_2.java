package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 implements c_2.b_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    /**
     * Opens a new stream on every call. Whether parser.c returns or throws, the stream is released
     * and this.a.rewindAndGet() is called again before the result or error leaves.
     */
    public final ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        ImageHeaderParser.ImageType type;
        try {
            stream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            type = parser.getType(stream);
        } catch (Throwable th) {
            // Null when the stream constructor itself threw, so there is nothing to release.
            if (stream != null) {
                stream.release();
            }
            this.a.rewindAndGet();
            throw th;
        }
        stream.release();
        this.a.rewindAndGet();
        return type;
    }

    public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
        this.a = rewinder;
        this.b = arrayPool;
    }
}
