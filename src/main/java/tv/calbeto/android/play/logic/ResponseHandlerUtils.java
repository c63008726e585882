/*
 * Static entry point taking a response handler and the boolean result meant for it.
 */
package tv.calbeto.android.play.logic;

public final class ResponseHandlerUtils {
	public static void notifyResponse(MediaManagerInterface.ResponseHandler responseHandler, boolean result) {
	}
}
