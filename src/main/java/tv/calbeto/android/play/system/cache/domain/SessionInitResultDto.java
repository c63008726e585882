/*
 * Immutable pair of a session token and its typed session init ApiResponse. Both are kept as
 * given, and nulls are not rejected.
 */
package tv.calbeto.android.play.system.cache.domain;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public class SessionInitResultDto implements ISessionInitResult {
    
    private final String token;
    
    private final ApiResponse<SessionInitResult> response;
    
    public SessionInitResultDto(final String token, final ApiResponse<SessionInitResult> response) {
        this.token = token;
        this.response = response;
    }

    @Override
    public ApiResponse<SessionInitResult> getResponse() {
        return response;
    }

    @Override
    public String getToken() {
        return token;
    }
}
