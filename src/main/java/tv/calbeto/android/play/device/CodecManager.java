package tv.calbeto.android.play.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Checks once which decoders the device has and answers the codec and image format questions
 * from that.
 */
public class CodecManager {

    private static CodecManager instance;

    private boolean supportsHEVC;
    private boolean supportsVP9;
    private boolean supportsOPUS;
    private boolean supportsAVIF;

    public static synchronized CodecManager getInstance() {
        if (instance == null) {
            instance = new CodecManager();
        }
        return instance;
    }

    public void init() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                supportsHEVC |= "video/hevc".equalsIgnoreCase(type);
                supportsVP9 |= "video/x-vnd.on2.vp9".equalsIgnoreCase(type);
                supportsOPUS |= "audio/opus".equalsIgnoreCase(type);
                supportsAVIF |= "video/av01".equalsIgnoreCase(type);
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
        return supportsAVIF ? "avif" : "webp";
    }
}
