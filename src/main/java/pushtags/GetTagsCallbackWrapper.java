/*
 * Adapts a Pushwoosh getTags result to the app's callback. On success only one string tag is
 * handed on, and on failure the exception is passed through. Each result calls exactly one of
 * onSuccess or onError.
 */
package pushtags;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import app.c1login.PushSubscriptionApi;

/** Hands the stored subscription-status tag ("c1_abo_status") of a Pushwoosh getTags result on. */
public final class GetTagsCallbackWrapper implements Callback<TagsBundle, GetTagsException> {
    private final PushSubscriptionApi.TagsSuccessCallback callback;

    public GetTagsCallbackWrapper(PushSubscriptionApi.TagsSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void process(Result<TagsBundle, GetTagsException> result) {
        if (result.isSuccess()) {
            TagsBundle tags = result.getData();
            // A null bundle becomes a null tag value rather than an exception.
            callback.onSuccess(tags != null ? tags.getString("c1_abo_status") : null);
        } else {
            callback.onError(result.getException());
        }
    }
}
