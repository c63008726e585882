/*
 * Read-only record of one file attached to a media item: numeric id, group id, channel, size and
 * format code, plus title, URL, format name, extension, MIME type and hash, each returned by a
 * plain getter.
 */
package tv.calbeto.android.play;

public class ConnectedFile {
    /**
     * These are boxed Integers, so each numeric getter may return null, and unboxing one into an
     * int without a check throws NullPointerException.
     */
    private Integer ID, channel, filesize, format, GID;
    private String title, url, fileformat, extension, mimetype, hash;

    public Integer getChannel() {
        return channel;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileFormat() {
        return fileformat;
    }

    public Integer getFileSize() {
        return filesize;
    }

    public Integer getFormat() {
        return format;
    }

    public Integer getGID() {
        return GID;
    }

    public String getHash() {
        return hash;
    }

    public Integer getID() {
        return ID;
    }

    public String getMimeType() {
        return mimetype;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }
}
