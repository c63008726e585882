// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.ui.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The inbox list: the inbox's messages, newest first, as title and text; a tap marks the message as acted on and hands it to the click listener. */
public class InboxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        List<InboxMessage> messages = new ArrayList<>();
        // The list is read once, so messages added later show only after the view is rebuilt; the
        // real fragment refreshes itself.
        PushwooshInbox.loadMessages(result -> messages.addAll(result.getData()));
        messages.sort(Comparator.comparing(InboxMessage::getSendDate).reversed());
        for (InboxMessage message : messages) {
            LinearLayout row = new LinearLayout(inflater.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(inflater.getContext());
            title.setText(message.getTitle());
            row.addView(title);
            TextView text = new TextView(inflater.getContext());
            text.setText(message.getMessage());
            row.addView(text);
            row.setOnClickListener(v -> {
                PushwooshInbox.performAction(message.getCode());
                PushwooshInboxUi.INSTANCE.clickMessage(message);
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }
}
