/*
 * Stream type names, plus static helpers that classify or reshape type strings by comparing them
 * with the constant names.
 */
package tv.calbeto.android.play;

public enum Streamtype {
    video,
    playlist,
    scene,
    live,
    audio,
    audioalbum,
    radio,
    set,
    rack,
	image,
    collection;

    public static String getPlural(String type) {
        // A word already ending in s comes back unchanged; a null type throws
        // NullPointerException.
        if (type.endsWith("s")) {
            return type;
        }
        // Example: video gives videos, but audio, radio and live stay as they are.
        return !type.equals(audio.name()) && !type.equals(radio.name()) && !type.equals(live.name()) ? type.concat("s") : type;
    }

    public static String getSingular(String type) {
        if (type != null && !type.isEmpty() && !type.equals("vod")) {
            // Null, empty or vod give video; otherwise one trailing s is cut, so videos gives
            // video, while series stays.
            return type.endsWith("s") && !type.equals("series") ? type.substring(0,type.length() - 1) : type;
        }
        return video.name();
    }

    public static boolean isContainer(String type) {
        return type.equals(playlist.name()) || type.equals(collection.name()) ||
               type.equals(set.name()) || type.equals(audioalbum.name()) ||
               type.equals(rack.name());
    }

    public static boolean isAudio(String type) {
        return type.equals(audio.name()) || type.equals(audioalbum.name()) || type.equals(radio.name());
    }

    public static boolean isLive(String type) {
        return type.equals(live.name()) || type.equals(radio.name());
    }
}
