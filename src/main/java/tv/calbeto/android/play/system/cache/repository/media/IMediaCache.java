/*
 * Storage contract for cached media responses, looked up by keyword and pruned by a cutoff
 * timestamp in milliseconds.
 */
package tv.calbeto.android.play.system.cache.repository.media;

import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;

public interface IMediaCache {

    IMediaResultCacheData getByKeyWord(String keyword);

    void delete(IMediaResultCacheData response) ;

    void deleteOldEntries(long timestamp);

    void save(IMediaResultCacheData data);

    void clear();
}
