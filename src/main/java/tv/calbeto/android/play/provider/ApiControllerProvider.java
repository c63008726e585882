/*
 * Builds the single API controller that the other providers share, as three nested bridges around
 * four Retrofit services. The Retrofit bridge sits innermost and receives the services. The
 * setting bridge wraps it, and the performance bridge, which also gets the reporting manager, is
 * the outermost layer that callers see. Every layer shares the GlobalPlayerSettings singleton.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.api.bridge.PerformanceApiControllerBridge;
import tv.calbeto.android.play.api.bridge.RetrofitApiControllerBridge;
import tv.calbeto.android.play.api.bridge.SettingApiControllerBridge;
import tv.calbeto.android.play.api.controllers.ReportingApiController;
import tv.calbeto.android.play.api.controllers.RetrofitApiController;
import tv.calbeto.android.play.api.controllers.SessionInitApiController;
import tv.calbeto.android.play.api.controllers.StaticRetrofitApiController;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;

public class ApiControllerProvider {

	private static IApiController instance;

	private ApiControllerProvider() {
	}

	public static IApiController get(final Context context) {
		if (ApiControllerProvider.instance == null) {
			synchronized (ApiControllerProvider.class) {
				if (ApiControllerProvider.instance == null) {
					// Session-init and static services go through the session client, the main API
					// through the authorizing common client, and reporting through a client
					// without auth. The useSSL flag is read once here, so changing it later leaves
					// the cached controller on its original scheme.
					ApiControllerProvider.instance = new PerformanceApiControllerBridge(
							new SettingApiControllerBridge(
									new RetrofitApiControllerBridge(
											context,
											ControllerProviderHelper.newCommonRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
													.client(ControllerProviderHelper.newSessionClientBuilder(context).build())
													.build()
													.create(SessionInitApiController.class),
											ControllerProviderHelper.newStaticRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
													.client(ControllerProviderHelper.newSessionClientBuilder(context).build())
													.build()
													.create(StaticRetrofitApiController.class),
											ControllerProviderHelper.newCommonRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
													.client(ControllerProviderHelper.newCommonClientBuilder(context).build())
													.build()
													.create(RetrofitApiController.class),
											ControllerProviderHelper.newReportingRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
													.client(ControllerProviderHelper.newReportingClientBuilder().build())
													.build()
													.create(ReportingApiController.class),
											GlobalPlayerSettings.getInstance()
									),
									GlobalPlayerSettings.getInstance()
							),
							ReportingManagerProvider.get(context),
							GlobalPlayerSettings.getInstance()
					);
				}
			}
		}
		return ApiControllerProvider.instance;
	}
}
