/*
 * Runnable holding a MediaManager, a response handler and an operation code; run hands the manager
 * and handler to a MediaManager delivery method picked by the code.
 */
package tv.calbeto.android.play.logic;

public final class MediaManagerLoadTask implements Runnable {
	public final int operation;
	public final MediaManager manager;
	public final MediaManagerInterface.ResponseHandler responseHandler;

	public MediaManagerLoadTask(MediaManager manager, MediaManagerInterface.ResponseHandler responseHandler, int operation) {
		this.operation = operation;
		this.manager = manager;
		this.responseHandler = responseHandler;
	}

	@Override
	public final void run() {
		switch (operation) {
			case 0:
				MediaManager.deliverMediaError(manager, responseHandler);
				return;
			case 1:
				MediaManager.deliverGlobalMediaError(manager, responseHandler);
				return;
			// Codes other than 0 and 1, negatives included, deliver the remote exit-play case.
			default:
				MediaManager.deliverRemoteExitPlayMedia(manager, responseHandler);
				return;
		}
	}
}
