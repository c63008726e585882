package app.identity;

import java.util.UUID;

import events.TrackerEvent;

/**
 * Tracks the event and gives its UUID.
 */
public interface UuidProvider {
    UUID getUuid(TrackerEvent event);
}
