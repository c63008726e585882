/*
 * Tracker event for a shown screen; a null id is replaced by a random UUID, so id is never null.
 */
package events;

import java.util.UUID;

/** A screen was shown: its name and id (a new one when none is given). */
public class ScreenViewEvent extends TrackerEvent {
    public final String name;
    public final UUID id;

    public ScreenViewEvent(String name, UUID id) {
        this.name = name;
        this.id = id != null ? id : UUID.randomUUID();
    }
}
