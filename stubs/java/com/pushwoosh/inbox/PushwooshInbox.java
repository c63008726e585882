// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.inbox.exception.InboxMessagesException;
import com.pushwoosh.internal.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Holds the inbox messages it is given (addMessages); answers synchronously. */
public final class PushwooshInbox {
    private static final List<InboxMessage> messages = new ArrayList<>();

    public static void addMessages(Collection<InboxMessage> added) {
        messages.addAll(added);
        EventBus.sendEvent(new InboxMessagesUpdatedEvent(new ArrayList<>(added)));
    }

    public static void loadMessages(Callback<Collection<InboxMessage>, InboxMessagesException> callback) {
        callback.process(Result.fromData(Collections.unmodifiableList(new ArrayList<>(messages))));
    }

    public static void messagesWithNoActionPerformedCount(Callback<Integer, InboxMessagesException> callback) {
        int count = 0;
        for (InboxMessage message : messages) if (!message.actionPerformed) count++;
        callback.process(Result.fromData(count));
    }

    public static void performAction(String code) {
        // Only marks the message; the real performAction also carries out its action, such as
        // opening the link.
        for (InboxMessage message : messages) if (message.getCode().equals(code)) message.actionPerformed = true;
    }
}
