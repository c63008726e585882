/*
 * Picks an image's type or orientation by asking a list of parsers in order and taking the first
 * answer that is not unknown (UNKNOWN for type, -1 for orientation). The stream and buffer
 * variants share one input across all parsers and move it back to the start after each attempt, so
 * every parser sees the same leading bytes. The reader variants instead hand each parser to a
 * reader object that opens its own stream from a file descriptor per call and rewinds it
 * afterwards. An empty parser list, or one where no parser knows the input, gives the unknown
 * value.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Static helpers only; the two nested interfaces are markers that the reader classes in this
 * package implement.
 */
public final class c_2 {

    public interface a_2 {
    }

    public interface b_2 {
    }

    /**
     * A null stream short-circuits to UNKNOWN before any parser runs; a parser that throws ends
     * the loop and the exception leaves after the reset.
     */
    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Trying several parsers on the same bytes needs mark and reset, so a stream without mark
        // support is wrapped in a buffered stream backed by the pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Lets each parser read up to 5 MiB before the stream is reset
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Runs on every path, including a match and a thrown exception, so the next parser
                // always starts at the marked position.
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Same first-match loop over a buffer; a null buffer gives UNKNOWN without touching the
     * parsers.
     */
    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(buffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Rewinding after each parser undoes whatever position it read to, so the next
                // parser starts from the beginning too.
                ByteBufferUtil.rewind(buffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Example: parsers answering -1 then 6 give 6, and any parser after the second is never asked;
     * all -1 or a null stream gives -1.
     */
    public static int a(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Lets each parser read up to 5 MiB before the stream is reset
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            try {
                int orientation = imageHeaderParser.getOrientation(is, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
        }
        return -1;
    }

    /**
     * No reset is needed here because the reader's a method builds a new stream from the rewinder
     * for each parser and rewinds the descriptor before returning.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, b_2 reader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            ImageHeaderParser.ImageType type = ((com.bumptech.glide.load.a_2) reader).a(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Orientation counterpart of e: each parser gets its own stream through the reader, and the
     * first value other than -1 wins.
     */
    public static int b(List<ImageHeaderParser> parsers, a_2 reader) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = ((com.bumptech.glide.load.b_2) reader).a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }
}
