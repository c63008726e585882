/*
 * Lazily builds the single reporting use case on top of the shared API controller.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.reporting.IReportingUseCase;
import tv.calbeto.android.play.use_cases.reporting.ReportingUseCase;

public class ReportingUseCaseProvider {

	private static IReportingUseCase instance;

	private ReportingUseCaseProvider() {
	}

	public static IReportingUseCase get(final Context context) {
		if (ReportingUseCaseProvider.instance == null) {
			synchronized (ReportingUseCaseProvider.class) {
				if (ReportingUseCaseProvider.instance == null) {
					// Building the controller first may build the whole network stack, and this
					// happens inside this provider's lock.
					ReportingUseCaseProvider.instance = new ReportingUseCase(ApiControllerProvider.get(context));
				}
			}
		}
		return ReportingUseCaseProvider.instance;
	}
}
