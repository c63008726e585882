/*
 * Sends an RxJava error to one of three APIManager handlers, chosen by the mode fixed at
 * construction, and passes the stored TransactionHandler along.
 */
package tv.calbeto.android.play.apiv3;

import io.reactivex.rxjava3.functions.Consumer;

import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

public final class ErrorConsumer implements Consumer {

	public final int mode;
	public final APIManager manager;
	public final TransactionHandler handler;

	public ErrorConsumer(final APIManager manager, final TransactionHandler handler, final int mode) {
		this.mode = mode;
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public final void accept(final Object error) {

		// Mode 0 goes to session-init handling and 1 to media-by-id; any other value, such as 2 or
		// -1, falls to pay-status handling, and the error is cast to Throwable.
		switch (mode) {
			case 0:
				manager.handleSessionInitError(handler, (Throwable) error);
				break;

			case 1:
				manager.handleMediaByIdError(handler, (Throwable) error);
				break;

			default:
				manager.handlePayStatusError(handler, (Throwable) error);
				break;
		}
	}
}
