package tv.calbeto.android.play.util;

import reactive.DisposableResource;

public class RxUtils {

    /**
     * Disposes each non-null resource in argument order and skips nulls.
     */
    public static void dispose(DisposableResource...disposables){
        for(DisposableResource disposable : disposables) {
            if(disposable != null)
                disposable.dispose();
        }
    }


    private RxUtils(){}
}
