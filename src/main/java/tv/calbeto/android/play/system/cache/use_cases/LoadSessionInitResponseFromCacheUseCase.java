/*
 * Returns the cached session-init response only when it is younger than 30 minutes and matches the
 * caller's static mode, cid, domain, deployment and user hash. On a match, the stored JSON is
 * parsed back into ApiResponse<SessionInitResult> and paired with the stored token. On a mismatch
 * or stale entry, the session store is cleared, the media cache is cleared on a background thread,
 * and NotFoundException is thrown. An absent entry throws NotFoundException straight from the
 * repository and clears nothing.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.system.cache.domain.ISessionInitResult;
import tv.calbeto.android.play.system.cache.domain.SessionInitResultDto;
import tv.calbeto.android.play.system.cache.repository.entity.SessionInitResultEntity;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;
import tv.calbeto.android.play.system.cache.repository.session_init.ISessionInitCache;

public class LoadSessionInitResponseFromCacheUseCase implements ILoadSessionInitResponseFromCacheUseCase {

    private final ISessionInitCache cacheDB;
    private final IMediaCache mediaCache;


    public LoadSessionInitResponseFromCacheUseCase(ISessionInitCache cacheDB, IMediaCache mediaCache) {
        this.cacheDB = cacheDB;
        this.mediaCache = mediaCache;
    }

    @Override
    public ISessionInitResult load(boolean staticDataMode, String cid, int domainId, int deploymentId, String userHash) throws RuntimeException{
        long leastValidTimestamp = leastValidTimestamp();
        SessionInitResultEntity data = cacheDB.loadSessionInitResponse();
        if (checkIsDataValid(staticDataMode, data, leastValidTimestamp, cid, domainId, deploymentId, userHash)) {
            String response = data.getResponseJson();
            String token = data.getToken();
            // TypeToken keeps the generic SessionInitResult argument, which a plain class literal
            // would lose to type erasure.
            Type sessionType = new TypeToken<ApiResponse<SessionInitResult>>() {}.getType();
            ApiResponse<SessionInitResult> parsedResponse;
            try {
                parsedResponse = new Gson().fromJson(response, sessionType);
            } catch(Exception e){
                // A corrupt stored response is reported as NotFoundException, the same signal
                // callers get for a missing entry.
                throw new NotFoundException(e.getMessage());
            }

            return new SessionInitResultDto(
                    token,
                    parsedResponse
            );
        } else {
            cacheDB.clear();
            // The media clearing is handed to a new thread pool, so the caller does not wait for
            // the database delete, and the exception below is thrown without waiting for it to
            // finish.
            Executors.newCachedThreadPool().execute(mediaCache::clear);
            throw new NotFoundException();
        }
    }

    /**
     * An empty cid or user hash, and a zero domain or deployment, act as wildcards that skip that
     * comparison, while the static mode flag must always match. Example: cid "" with domainId 5
     * accepts any stored cid but rejects a stored domain of 7.
     */
    private boolean checkIsDataValid(boolean isStaticMode, SessionInitResultEntity data, long leastValidTimestamp, String cid, int domainId, int deploymentId, String userHash) {
        if (data.getTimestamp() < leastValidTimestamp) {
            return false;
        }
        if (!cid.isEmpty() && !cid.equals(data.getCid())) {
            return false;
        }
        if (isStaticMode != data.isStaticDataMode()) {
            return false;
        }
        if (domainId != 0 && domainId != data.getDomainID()) {
            return false;
        }
        // The deployment id is compared with the stored deliveryPartner field.
        if (deploymentId != 0 && deploymentId != data.getDeliveryPartner()) {
            return false;
        }
        return userHash.isEmpty() || userHash.equals(data.getUserHash());
    }

    private long leastValidTimestamp() {
        return System.currentTimeMillis() - 1800000L;
    }

}
