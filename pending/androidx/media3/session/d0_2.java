/*
 * Routes Handler messages to one of two owners, chosen by the kind passed at construction.
 */
package androidx.media3.session;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

import tv.calbeto.android.play.CustomPlayerNotificationManager;

public final class d0_2 implements Handler.Callback {
    public final int a;
    public final Object c;

    @Override
    public final boolean handleMessage(Message message) {
        switch (a) {
            case 0:
                {
                    c0_2.b_2 callback = (c0_2.b_2) this.c;
                    Objects.requireNonNull(callback);
                    // Only what == 1 calls P(false, g) on the callback's controller, yet every
                    // message is reported as handled by returning true.
                    if (message.what == 1) {
                        c0_2 controller = callback.e;
                        controller.P(false, controller.g);
                    }
                    return true;
                }
            default:
                // Any kind other than 0 casts the owner to CustomPlayerNotificationManager and
                // returns its result.
                return CustomPlayerNotificationManager.a((CustomPlayerNotificationManager) this.c, message);
        }
    }

    public d0_2(Object owner, int kind) {
        a = kind;
        c = owner;
    }
}
