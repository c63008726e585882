// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.event;

import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.internal.event.Event;

import java.util.Collection;

public class InboxMessagesUpdatedEvent implements Event {
    private final Collection<InboxMessage> messagesAdded;

    public InboxMessagesUpdatedEvent(Collection<InboxMessage> messagesAdded) { this.messagesAdded = messagesAdded; }

    public Collection<InboxMessage> getMessagesAdded() { return messagesAdded; }
}
