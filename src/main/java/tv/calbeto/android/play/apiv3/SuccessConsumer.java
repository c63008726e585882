/*
 * Passes an RxJava success value on to a TransactionHandler as an ApiResponse.
 */
package tv.calbeto.android.play.apiv3;

import io.reactivex.rxjava3.functions.Consumer;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

public final class SuccessConsumer implements Consumer {

	public final int mode;
	public final TransactionHandler handler;

	public SuccessConsumer(final TransactionHandler handler, final int mode) {
		this.mode = mode;
		this.handler = handler;

	}

	@Override
	public final void accept(final Object result) {

		// Every mode reaches the default branch, so the result is always forwarded, and a result
		// that is not an ApiResponse fails the cast.
		switch (mode) {
			default:
				handler.onSuccess((ApiResponse) result);
				break;
		}
	}
}
