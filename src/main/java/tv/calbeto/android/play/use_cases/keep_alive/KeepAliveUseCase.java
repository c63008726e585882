/*
 * Fulfils the no-argument contract by forwarding to the injected API controller's keepAlive call
 * and returning that response unchanged.
 */
package tv.calbeto.android.play.use_cases.keep_alive;

import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public class KeepAliveUseCase implements IKeepAliveUseCase {
    private final IApiController apiController;

    public KeepAliveUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public ApiResponse<Object> execute() {
        // No status check is applied before returning.
        return apiController.keepAlive();
    }
}
