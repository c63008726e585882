/*
 * Keeps at most one session-init entity as a Gson JSON string under a fixed key in private
 * SharedPreferences. Saving overwrites that entry, and removing writes an empty string. Loading
 * throws NotFoundException when the value is empty or cannot be parsed, so callers catch that
 * exception instead of checking for null.
 */
package tv.calbeto.android.play.system.cache.repository.session_init;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;

public class SessionInitCacheRepository implements ISessionInitCache {

    private final SharedPreferences repo;
    private static final String NEXX_PREFS_CACHE_REPOSITORY = "nexx_prefs_cache_repository";
    private static final String NEXX_INIT_FLASH_KEY = "nexx_init_flash_key";

    public SessionInitCacheRepository(Context context) {
        repo = context.getSharedPreferences(NEXX_PREFS_CACHE_REPOSITORY, Context.MODE_PRIVATE);
    }

    @Override
    public void clear(){
        // Removes every key in this preferences file, not only the session entry; apply writes to
        // disk asynchronously.
        repo.edit().clear().apply();
    }

    @Override
    public SessionInitResultEntity loadSessionInitResponse() {
        String json = repo.getString(NEXX_INIT_FLASH_KEY, "");
        if (json.isEmpty()) {
            throw new NotFoundException();
        }
        try {
            return new Gson().fromJson(json, SessionInitResultEntity.class);
        } catch(Exception e){
            throw new NotFoundException(e.getMessage());
        }
    }

    @Override
    public void removeSessionInitResponse(){
        // Writes an empty string instead of removing the key, and the load method treats that the
        // same as a missing entry.
        repo.edit().putString(NEXX_INIT_FLASH_KEY, "").apply();
    }

    @Override
    public void saveSessionInitResponse(SessionInitResultEntity data) {
        repo.edit().putString(NEXX_INIT_FLASH_KEY, new Gson().toJson(data)).apply();
    }

}
