package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.c1login.AppHelper;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.exception.InboxMessagesException;

/**
 * Receives the inbox count of messages with no action performed and forwards it to the bottom
 * navigation.
 */
public final class InboxCountCallback implements Callback<Integer, InboxMessagesException> {
    public final MainFragment fragment;

    @Override
    public final void process(Result<Integer, InboxMessagesException> result) {
        // A failed request (no network, say) carries only its error and no count; the badge stays as it is.
        if (result.getData() == null) {
            return;
        }
        int count = result.getData().intValue();

        Fragment child = fragment;
        int fragmentMainMode = MainFragment.DEFAULT_MODE;
        FragmentActivity activity = child.getActivity();
        // Only a MainActivity host whose bottom navigation has the push inbox item (id 3) is updated; a detached
        // fragment gives null and is skipped.
        if (activity instanceof MainActivity && ((MainActivity) activity).hasPushInbox) {
            AppHelper.addBadge(activity, ((MainActivity) activity).bottomNavigationView, 3, String.valueOf(count));
        }
    }

    public InboxCountCallback(MainFragment fragment) {
        this.fragment = fragment;
    }
}
