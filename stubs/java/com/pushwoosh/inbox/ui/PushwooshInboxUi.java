// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.ui;

import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.ui.presentation.view.fragment.InboxFragment;

public final class PushwooshInboxUi {
    public static final PushwooshInboxUi INSTANCE = new PushwooshInboxUi();
    private OnInboxMessageClickListener listener;

    public void setOnMessageClickListener(OnInboxMessageClickListener listener) { this.listener = listener; }

    /** The inbox list, to be put in a container of the app's own. */
    public InboxFragment createInboxFragment() { return new InboxFragment(); }

    /** What a tap on a message of the inbox list does. */
    public void clickMessage(InboxMessage message) {
        if (listener != null) listener.onInboxMessageClick(message);
    }
}
