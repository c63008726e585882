/*
 * Contract that sends one reporting request object and returns an untyped result.
 */
package tv.calbeto.android.play.use_cases.reporting;

import tv.calbeto.android.play.reporting.request.RequestObject;

public interface IReportingUseCase {
    Object execute(RequestObject requestObject);
}
