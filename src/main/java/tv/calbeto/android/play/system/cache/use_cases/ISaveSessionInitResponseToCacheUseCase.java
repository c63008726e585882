/*
 * Contract for storing a session-init response together with its token and request parameters,
 * which the load use case later compares before it reuses the entry.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public interface ISaveSessionInitResponseToCacheUseCase {
    void save(ApiResponse<SessionInitResult> response,
                          String token,
                          String cid,
                          int domainId,
                          int deliveryPartner,
                          String userHash,
                          boolean staticDataMode);
}
