/*
 * Sends a reporting request object through the injected API controller and returns whatever
 * sendReporting produces, with no status check.
 */
package tv.calbeto.android.play.use_cases.reporting;

import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class ReportingUseCase implements IReportingUseCase {
    private final IApiController apiController;

    public ReportingUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public Object execute(RequestObject requestObject) {
        return apiController.sendReporting(requestObject);
    }
}
