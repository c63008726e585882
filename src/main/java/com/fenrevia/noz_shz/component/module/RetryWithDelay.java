/*
 * Supplies the handler function for RxJava's retryWhen. Each upstream error either schedules a
 * resubscription after a fixed delay or, once the count is reached, ends the stream with that
 * error. The count lives in the instance and is never reset, so reusing one instance carries
 * earlier retries over.
 */
package com.fenrevia.noz_shz.component.module;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryWithDelay";

    private final int maxRetries, retryDelayMillis;
    private int retryCount;
    private final String message;

    /**
     *
     * @param timeoutSeconds in seconds
     * @param message prefix for the logged retry warning
     */
    public RetryWithDelay(int timeoutSeconds, String message) {
        retryDelayMillis = 200;
        // The delay is fixed at 200 ms, so for example 3 seconds gives 3000 / 200 = 15. Integer
        // division drops any remainder.
        maxRetries = timeoutSeconds * 1000 / retryDelayMillis;
        this.message = message;
        retryCount = 0;
    }

    public RetryWithDelay(int maxRetries, int retryDelayMillis, String message) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.message = message;
        retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Function<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Throwable throwable) {
                        // Because of the pre-increment, maxRetries of 15 allows 14 retries: the
                        // 15th error fails the check and is passed on. A value of 0 or 1 gives no
                        // retry at all.
                        if (++retryCount < maxRetries) {
                            Log.w(TAG, message + throwable.getMessage());
                            Log.i(TAG, "Retry " + retryCount + " / " + maxRetries);
                            // Wait before the next attempt.
                            return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                        }
                        // Max retries hit. Just pass the error along.
                        return Observable.error(throwable);
                    }
                });
    }
}
