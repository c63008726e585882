/*
 * Immutable value object that carries a media cache entry's key, serialised response and timestamp
 * between cache layers.
 */
package tv.calbeto.android.play.system.cache.domain;

public class MediaResultCacheDataDto implements IMediaResultCacheData {
    
    private final String keyWord;
    
    private final String response;
    
    /**
     * Stored exactly as given; this class does not interpret its unit or origin.
     */
    private final long timestamp;

    public MediaResultCacheDataDto(final String keyWord, final String response, final long timestamp) {
        this.keyWord = keyWord;
        this.response = response;
        this.timestamp = timestamp;
    }

    @Override
    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
