/*
 * Base of tracker events: each instance gets its own random eventId and an initially empty,
 * mutable list of entity contexts.
 */
package events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import payload.EntityContext;

/** An analytics event: its id and the entity contexts sent with it. */
public abstract class TrackerEvent {
    public final UUID eventId = UUID.randomUUID();
    public final List<EntityContext> contexts = new ArrayList<>();
}
