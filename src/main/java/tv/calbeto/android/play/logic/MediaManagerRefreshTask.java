/*
 * Runnable pairing a MediaManager and a response handler with an operation code; run sends code 0
 * to deliverExitPlayMedia and every other code to deliverGlobalExitPlayMedia.
 */
package tv.calbeto.android.play.logic;

public final class MediaManagerRefreshTask implements Runnable {
	public final int operation;
	public final MediaManager manager;
	public final MediaManagerInterface.ResponseHandler responseHandler;

	public MediaManagerRefreshTask(MediaManager manager, MediaManagerInterface.ResponseHandler responseHandler, int operation) {
		this.operation = operation;
		this.manager = manager;
		this.responseHandler = responseHandler;
	}

	@Override
	public final void run() {
		switch (operation) {
			case 0:
			MediaManager.deliverExitPlayMedia(manager, responseHandler);
			return;
			default:
			MediaManager.deliverGlobalExitPlayMedia(manager, responseHandler);
			return;
		}
	}
}
