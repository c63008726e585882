// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database, not served on Maven Central): one in-memory root per app.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final DatabaseReference root = new DatabaseReference();
    private boolean online;

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase db = INSTANCES.get(app.getName());
        if (db == null) {
            db = new FirebaseDatabase();
            INSTANCES.put(app.getName(), db);
        }
        return db;
    }

    public DatabaseReference getReference() { return root; }

    public void goOnline() { online = true; }

    /**
     * Only flips a flag that nothing reads; the real call stops syncing with the server.
     */
    public void goOffline() { online = false; }
}
