/*
 * Contract for session initialisation from request params and an int that the implementation
 * treats as a platform id.
 */
package tv.calbeto.android.play.use_cases.session_init;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;

public interface ISessionInitUseCase {
    ApiResponse<SessionInitResult> execute(Map<String, String> params, int sessionType);
}
