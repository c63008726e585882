/*
 * Lazily created process-wide singleton whose three flags stay false until init() scans the
 * regular decoders, so queries made before init all answer false. Each match is ORed in, so one
 * decoder per MIME type is enough, and running init again changes nothing. getImageFormat does not
 * depend on init.
 */
package tv.calbeto.android.play.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * Checks once which decoders the device has and answers the codec questions from that; the image
 * format follows the Android version.
 */
public class CodecManager {

    private static CodecManager instance;

    private boolean supportsHEVC;
    private boolean supportsVP9;
    private boolean supportsOPUS;

    public static synchronized CodecManager getInstance() {
        if (instance == null) {
            instance = new CodecManager();
        }
        return instance;
    }

    public void init() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Only decoders count here, because playback needs to decode these formats, not encode
            // them.
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                // MIME types are compared without regard to case; a decoder that lists several
                // types can set several flags.
                supportsHEVC |= "video/hevc".equalsIgnoreCase(type);
                supportsVP9 |= "video/x-vnd.on2.vp9".equalsIgnoreCase(type);
                supportsOPUS |= "audio/opus".equalsIgnoreCase(type);
            }
        }
    }

    public boolean shouldUseHEVC() {
        return supportsHEVC;
    }

    public boolean shouldUseVP9() {
        return supportsVP9;
    }

    public boolean deviceSupportsOPUS() {
        return supportsOPUS;
    }

    public String getImageFormat() {
        // Android decodes AVIF images from Android 12 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? "avif" : "webp";
    }
}
