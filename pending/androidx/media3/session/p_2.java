/*
 * Generic HandlerBase subclass over n_2, holding an Android Handler, a T target and a flag.
 */
package androidx.media3.session;

import android.os.Handler;

import handlers.HandlerBase;

public final class p_2<T extends n_2> extends HandlerBase<T> implements n_2.a_2 {

    public boolean k;

    public static final int l = 0;

    public Handler i;

    public T j;

}
