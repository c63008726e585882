/*
 * Handles a tap on a push inbox message. The tapped message and every message held by the fragment
 * are serialized with Gson so their URLs can be pulled out. The article then opens with the list
 * of all found URLs and the tapped message's position in it.
 */
package app.main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.ui.OnInboxMessageClickListener;

import java.util.ArrayList;

public final class InboxClickListener implements OnInboxMessageClickListener {
    public final MainFragment fragment;

    @Override
    public final void onInboxMessageClick(InboxMessage message) {
        // With HTML escaping off, characters such as & and = in URLs stay unescaped in the JSON
        // that extractUrlFromJson reads.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        MainFragment mainFragment = fragment;
        String json = gson.toJson(message);
        int mainFragmentMode = MainFragment.DEFAULT_MODE;
        String url = mainFragment.extractUrlFromJson(json);

        int currentIndex = -1;
        final ArrayList<String> sameList = new ArrayList<>();

        // Messages without a URL are skipped, so the index is taken as a position in the list of
        // URLs rather than among all messages.
        for (int i = 0; i < fragment.inboxMessages.size(); i++) {
            InboxMessage msg = fragment.inboxMessages.get(i);
            String msgJson = gson.toJson(msg);

            String sameUrl = fragment.extractUrlFromJson(msgJson);
            if (sameUrl != null) {
                sameList.add(sameUrl);
                // A match needs the same URL, ignoring case, and the same send date string. For
                // example, messages A(url1), B(no url) and C(url2) with C tapped give [url1, url2]
                // and index 1. With no match the index stays -1.
                if (sameUrl.equalsIgnoreCase(url)) {
                    if (msg.getISO8601SendDate().equalsIgnoreCase(message.getISO8601SendDate())) {
                        currentIndex = sameList.size() - 1;
                    }
                }
            }
        }
        url = fragment.extractUrlFromJson(gson.toJson(message));
        fragment.openArticle(url, sameList, currentIndex);
    }

    public InboxClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
