/*
 * Pushwoosh callback with two modes, chosen by callbackType. Mode 0 selects the bottom navigation
 * item whose position arrives as the result's data. Mode 1 replaces the inbox fragment's message
 * list with the delivered collection sorted newest first, or with an empty list when no data
 * arrived.
 */
package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public final class PushwooshCallback implements Callback {

   public final Object target;
   public final int callbackType;

   public PushwooshCallback(Object target, int callbackType) {
      this.callbackType = callbackType;
      this.target = target;
   }

   @Override
   public final void process(Result result) {
      switch (callbackType) {
         case 0: {
            MainActivity mainActivity = (MainActivity) target;
            int MainActivity_THIS = MainActivity.zeroValue;
            Objects.requireNonNull(mainActivity);
            // The data must be an Integer position. A null result leaves the selection as it is.
            if (result.getData() != null) mainActivity.selectBottomNavItem((Integer) result.getData());
            break;
         }
         case 1: {
            InboxUpdateListener inboxUpdateListener = (InboxUpdateListener) target;
            Objects.requireNonNull(inboxUpdateListener);
            if (result.getData() != null) {
               // The delivered collection is copied into a new list, so sorting does not touch it.
               inboxUpdateListener.fragment.inboxMessages = new ArrayList<>((Collection) result.getData());
               // Sorts by send date, reversed, so the newest message comes first.
               Collections.sort(
                  inboxUpdateListener.fragment.inboxMessages,
                  Comparator.comparing(MessageSelector.SEND_DATE).reversed());
               inboxUpdateListener.fragment.inboxMessages.size();
            } else
               inboxUpdateListener.fragment.inboxMessages = new ArrayList<>();
            break;
         }
      }
   }
}
