/*
 * Wraps a single Service reference passed in at construction.
 */
package androidx.media3.session;

import android.app.Service;

public final class d_2 {
    public final Service a;

    public d_2(Service service) {
        this.a = service;
    }
}
