// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.internal.event;

public interface EventListener<T extends Event> {
    void onReceive(T event);
}
