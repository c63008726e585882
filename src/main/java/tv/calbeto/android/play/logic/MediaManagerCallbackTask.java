/*
 * Runnable that carries a MediaManager, a response handler and an operation code, and when run
 * passes the manager and handler to one of two MediaManager delivery methods chosen by the code.
 */
package tv.calbeto.android.play.logic;

public final class MediaManagerCallbackTask implements Runnable {
	public final int operation;
	public final MediaManager manager;
	public final MediaManagerInterface.ResponseHandler responseHandler;

	public MediaManagerCallbackTask(MediaManager manager, MediaManagerInterface.ResponseHandler responseHandler, int operation) {
		this.operation = operation;
		this.manager = manager;
		this.responseHandler = responseHandler;
	}

	@Override
	public final void run() {
		switch (operation) {
			case 0:
				MediaManager.deliverSuggestedExitPlayMedia(manager, responseHandler);
				return;
			// Any code other than 0 takes this branch.
			default:
				MediaManager.deliverRemoteMediaError(manager, responseHandler);
				return;
		}
	}
}
