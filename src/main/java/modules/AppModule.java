/*
 * Module holding the application context that its providers read, fixed at construction.
 */
package modules;

import android.content.Context;

/**
 * The application module of AppComponent: holds the application context its providers need.
 */
public final class AppModule {
    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
