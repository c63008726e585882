/*
 * Unchecked exception that wraps the cause of a missing media cache file and carries the media id
 * and remote provider, so a catcher can tell which cached item failed.
 */
package tv.calbeto.android.play.exception;

/**
 * Thrown when a media cache file could not be found.
 * */
public class MediaCacheFileNotFoundException extends RuntimeException {
    private final String mediaId;
    private final String remoteProvider;

    public MediaCacheFileNotFoundException(Throwable e, String mediaId, String remoteProvider) {
        super(e);
        this.mediaId = mediaId;
        this.remoteProvider = remoteProvider;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getRemoteProvider() {
        return remoteProvider;
    }

}
