// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.ui;

import com.pushwoosh.inbox.data.InboxMessage;

public interface OnInboxMessageClickListener {
    void onInboxMessageClick(InboxMessage message);
}
