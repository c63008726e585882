/*
 * Binder IPC interface with a single call, i(). a_3 is the client-side proxy that wraps a remote
 * IBinder and turns i() into a transaction.
 */
package androidx.media3.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface f_2 extends IInterface {
    void i() throws RemoteException;

    abstract class a_2 extends Binder implements f_2 {
        public static final int a;

        static {
            a = 0;
        }

        public static final class a_3 implements f_2 {
            public IBinder a;

            public a_3(IBinder binder) {
                a = binder;
            }

            @Override
            public final void i() throws RemoteException {
                // The parcel is recycled in the finally block, so it goes back to the pool even
                // when transact throws RemoteException.
                Parcel parcel = Parcel.obtain();
                try {
                    // The descriptor string lets the receiving Binder check the interface before
                    // it reads arguments, and the int 0 follows it.
                    parcel.writeInterfaceToken("androidx.media3.session.IMediaController");
                    parcel.writeInt(0);
                    // One-way call; a failed transaction is ignored.
                    if (!a.transact(3006, parcel, null, 1)) {
                        int flags = f_2.a_2.a;
                    }
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return a;
            }
        }
    }
}
