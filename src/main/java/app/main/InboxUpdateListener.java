/*
 * On each inbox update event, starts two independent requests to the push library. One asks for
 * the count of messages with no action performed and passes it to InboxCountCallback for the
 * badge. The other reloads the messages and passes them to PushwooshCallback with type 1. The
 * results arrive in no fixed order.
 */
package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;

import java.util.Objects;

public final class InboxUpdateListener implements EventListener {
    public final MainFragment fragment;

    @Override
    public final void onReceive(Event event) {
        ((InboxMessagesUpdatedEvent) event).getMessagesAdded().toString();

        MainFragment mainFragment = fragment;
        int mainFragmentMode = MainFragment.DEFAULT_MODE;
        Objects.requireNonNull(mainFragment);
        PushwooshInbox.messagesWithNoActionPerformedCount(new InboxCountCallback(mainFragment));

        PushwooshInbox.loadMessages(new PushwooshCallback(this, 1));
    }

    public InboxUpdateListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
