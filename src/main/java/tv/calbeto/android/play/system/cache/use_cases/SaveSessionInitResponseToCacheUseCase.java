/*
 * Wraps a session-init response as a Gson JSON string together with the token, the request
 * parameters and the current time, then hands it to the session cache, which overwrites its single
 * stored entry. The load use case later rejects this entry once it is 30 minutes old or when the
 * request parameters no longer match.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;
import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;

public class SaveSessionInitResponseToCacheUseCase implements ISaveSessionInitResponseToCacheUseCase {

    private final ISessionInitCache cacheDB;

    public SaveSessionInitResponseToCacheUseCase(ISessionInitCache cacheDB) {
        this.cacheDB = cacheDB;
    }

    @Override
    public void save(ApiResponse<SessionInitResult> response,
                     String token,
                     String cid,
                     int domainId,
                     int deliveryPartner,
                     String userHash,
                     boolean staticDataMode) {

        // The deliveryPartner stored here is the value the loader compares its deploymentId
        // against.
        cacheDB.saveSessionInitResponse(new SessionInitResultEntity(
                new Gson().toJson(response),
                token,
                System.currentTimeMillis(),
                cid,
                domainId,
                deliveryPartner,
                userHash,
                staticDataMode
        ));
    }
}
