/*
 * Stored form of a media cache entry: key, raw response text, timestamp.
 */
package tv.calbeto.android.play.system.cache.domain;

public interface IMediaResultCacheData {

    String getKeyWord();

    String getResponse();

    long getTimestamp();
}
