package app.compat;

import androidx.activity.result.ActivityResultCallback;

import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;

import app.c1login.PushSubscriptionApi;
import logging.Logger;

import permission.PermissionResultHandler;

// Forwards a callback to the captured target; kind selects which callback body runs.
public final class CallbackAdapter implements ActivityResultCallback, PushSubscriptionApi.ErrorCallback {

    /**
     * Selects which branch runs in methods with several bodies. The target must have the type
     * that branch casts to, or a ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    /**
     * Delivers a permission result to the pending handler at most once. The handler is cleared
     * afterwards, so a later result is not forwarded again. The result is only unboxed when a
     * handler is set.
     */
    @Override
    public final void onActivityResult(Object result) {
        BaseActivity activity = (BaseActivity) this.target;
        Boolean granted = (Boolean) result;
        PermissionResultHandler handler = activity.permissionResultHandler;
        if (handler != null) {
            boolean booleanValue = granted;
            handler.onPermissionResult(booleanValue);
            activity.permissionResultHandler = null;
        }
    }

    /** Kind 29: the push subscription update failed; the feature is enabled again. */
    @Override
    public final void onError(Exception e) {
        ArticleFabFeature feature = (ArticleFabFeature) this.target;
        Logger.INSTANCE.debug("Faield to update the list.");
        feature.setEnabled(true);
    }
}
