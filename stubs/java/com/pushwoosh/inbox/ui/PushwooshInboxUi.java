// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.ui;

import com.pushwoosh.inbox.data.InboxMessage;

public final class PushwooshInboxUi {
    public static final PushwooshInboxUi INSTANCE = new PushwooshInboxUi();
    private OnInboxMessageClickListener listener;

    public void setOnMessageClickListener(OnInboxMessageClickListener listener) { this.listener = listener; }

    /** What a tap on a message of the inbox list does. */
    public void clickMessage(InboxMessage message) {
        if (listener != null) listener.onInboxMessageClick(message);
    }
}
