/*
 * Disposes any number of RxJava disposables in argument order, skipping null entries.
 */
package tv.calbeto.android.play.util;

import io.reactivex.rxjava3.disposables.Disposable;

public class RxUtils {

    public static void dispose(Disposable...disposables){
        for(Disposable disposable : disposables) {
            if(disposable != null)
                disposable.dispose();
        }
    }


    private RxUtils(){}
}
