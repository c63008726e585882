// Stand-in for com.google.firebase.FirebaseApp (firebase-common, not served on Maven Central): named apps kept in memory, as the real one does.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    private final String name;
    private final FirebaseOptions options;
    private boolean deleted;

    private FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        if (INSTANCES.containsKey(name)) {
            throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        }
        FirebaseApp app = new FirebaseApp(name, options);
        INSTANCES.put(name, app);
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = INSTANCES.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    /**
     * Works after delete here; the real getName and getOptions throw IllegalStateException once
     * the app is deleted.
     */
    public String getName() { return name; }

    public FirebaseOptions getOptions() { return options; }

    public void delete() {
        synchronized (FirebaseApp.class) {
            if (!deleted) {
                deleted = true;
                INSTANCES.remove(name);
            }
        }
    }
}
