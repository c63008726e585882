// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database, not served on Maven Central):
// holds the children written to it and tells the child listeners, like the real one does for the server's data.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final Map<String, Object> children = new LinkedHashMap<>();
    private final List<ChildEventListener> listeners = new ArrayList<>();

    public synchronized ChildEventListener addChildEventListener(ChildEventListener listener) {
        listeners.add(listener);
        String previous = null;
        for (Map.Entry<String, Object> child : children.entrySet()) {
            // Existing children arrive synchronously, inside this call; the real listener hears of
            // them later, on the main thread.
            listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), previous);
            previous = child.getKey();
        }
        return listener;
    }

    public synchronized void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    /** Writes one child under this reference, as the database would deliver a pushed child. */
    public synchronized void setChild(String key, Object value) {
        String previous = null;
        for (String k : children.keySet()) previous = k;
        children.put(key, value);
        for (ChildEventListener listener : new ArrayList<>(listeners)) {
            listener.onChildAdded(new DataSnapshot(key, value), previous);
        }
    }
}
