/*
 * Implements the media cache by passing each call straight to a Room DAO, wrapping domain data in
 * a RoomMediaResultEntity before save and delete so the DAO only receives its own entity type.
 */
package tv.calbeto.android.play.system.cache.repository.media;

import tv.calbeto.android.play.room.media.RoomMediaResultDao;
import tv.calbeto.android.play.room.media.RoomMediaResultEntity;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;

public class MediaCacheRepository implements IMediaCache{

    private final RoomMediaResultDao dao;

    public MediaCacheRepository(RoomMediaResultDao dao){
        this.dao = dao;
    }

    @Override
    public void clear(){
        dao.deleteAll();
    }

    @Override
    public void delete(IMediaResultCacheData response) {
        // Room's delete matches rows by primary key, so a newly built entity removes the stored
        // row when its key fields match.
        dao.delete(new RoomMediaResultEntity(response));
    }

    @Override
    public void deleteOldEntries(long timestamp) {
        dao.deleteOldEntries(timestamp);
    }

    @Override
    public IMediaResultCacheData getByKeyWord(String keyword) {
        return dao.getByKeyWord(keyword);
    }

    @Override
    public void save(IMediaResultCacheData data) {
        dao.save(new RoomMediaResultEntity(data));
    }

}
