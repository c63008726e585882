/*
 * Contract for returning a cached session-init result only when it matches the given request
 * parameters.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.system.cache.domain.ISessionInitResult;

public interface ILoadSessionInitResponseFromCacheUseCase {
    ISessionInitResult load(boolean staticDataMode, String cid, int domainId, int deploymentId, String userHash) throws RuntimeException;
}
