/*
 * Runs one of two jobs chosen by the kind field. Kind 0 works on an h0_2 owner with a loaded
 * image. Any other kind forwards a manager, a handler, an int and a string to MediaManager.c.
 */
package androidx.media3.session;

import java.util.Objects;

import tv.calbeto.android.play.logic.MediaManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;

import images.LoadedImage;
import androidx.media3.common.util.Util;

public final class g0_2 implements Runnable {
    public final int a;
    public final Object d;
    public final Object e;
    public final int c;
    public final Object f;

    @Override
    public final void run() {
        switch (a) {
            case 0:
                {
                    h0_2 owner = (h0_2) this.d;
                    int token = this.c;
                    i0_2 target = (i0_2) this.e;
                    LoadedImage image = (LoadedImage) this.f;
                    // A captured int that no longer equals owner.a marks the task as stale, so the
                    // run returns without effect.
                    if (token == owner.a) {
                        if (Util.SDK_INT >= 21) {
                            Objects.requireNonNull(target);
                            throw null;
                        }
                        owner.b = image;
                        Objects.requireNonNull(target);
                        throw null;
                    }
                    return;
                }
            default:
                // The fields are cast back to the types that the constructor stored.
                MediaManager.c((MediaManager) this.d, (MediaManagerInterface.ResponseHandler) this.e, this.c,
                        (String) this.f);
                return;
        }
    }

    public g0_2(MediaManager manager, MediaManagerInterface.ResponseHandler handler, int requestId, String payload) {
        // This constructor always sets kind 1, so tasks built with it take the default branch.
        a = 1;
        this.d = manager;
        this.e = handler;
        this.c = requestId;
        this.f = payload;
    }
}
