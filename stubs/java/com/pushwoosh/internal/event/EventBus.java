// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.internal.event;

import java.util.ArrayList;
import java.util.List;

public final class EventBus {
    private static final List<Object[]> listeners = new ArrayList<>();

    public static <T extends Event> Subscription<T> subscribe(Class<T> type, EventListener<T> listener) {
        Object[] entry = {type, listener};
        listeners.add(entry);
        return () -> listeners.remove(entry);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Event> void sendEvent(T event) {
        for (Object[] entry : new ArrayList<>(listeners)) {
            if (((Class<?>) entry[0]).isInstance(event)) ((EventListener<T>) entry[1]).onReceive(event);
        }
    }
}
