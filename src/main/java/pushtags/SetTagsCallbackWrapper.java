/*
 * Bridges a Pushwoosh setTags result to the app's TagsSetCallback and calls exactly one of its two
 * methods per result.
 */
package pushtags;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import app.c1login.PushSubscriptionApi;

/** Hands a Pushwoosh setTags result on to a TagsSetCallback. */
public final class SetTagsCallbackWrapper implements Callback<Void, PushwooshException> {
    private final PushSubscriptionApi.TagsSetCallback callback;

    public SetTagsCallbackWrapper(PushSubscriptionApi.TagsSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void process(Result<Void, PushwooshException> result) {
        if (result.isSuccess()) {
            // The data type is Void, so onSuccess always receives null.
            callback.onSuccess(result.getData());
        } else {
            callback.onError(result.getException());
        }
    }
}
