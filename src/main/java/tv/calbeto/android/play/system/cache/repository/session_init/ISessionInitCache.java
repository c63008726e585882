/*
 * Storage contract for the single cached session-init entry: load it, blank it, overwrite it, or
 * wipe the whole store.
 */
package tv.calbeto.android.play.system.cache.repository.session_init;

import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;

public interface ISessionInitCache {

    SessionInitResultEntity loadSessionInitResponse();

    void removeSessionInitResponse();

    void saveSessionInitResponse(SessionInitResultEntity data);

    void clear();

}
