package app.main;

import android.content.Context;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.pushwoosh.DeepLinkActivity;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.repository.RegistrationPrefs;

import j$.util.Comparator$_CC;
import j$.util.Comparator$_EL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * One callback class serving several result handlers, chosen by callbackType; target must match
 * the type each case casts to.
 */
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
            // A null result leaves the selected tab unchanged.
            if (result.getData() != null) mainActivity.selectBottomNavItem((Integer) result.getData());
            break;
         }
         case 1: {
            InboxUpdateListener inboxUpdateListener = (InboxUpdateListener) target;
            Objects.requireNonNull(inboxUpdateListener);
            if (result.getData() != null) {
               inboxUpdateListener.fragment.inboxMessages = new ArrayList<>((Collection) result.getData());
               // Messages are sorted newest first by send date.
               Collections.sort(
                  inboxUpdateListener.fragment.inboxMessages,
                  Comparator$_EL.reversed(
                     Comparator$_CC.comparing(MessageSelector.SEND_DATE)));
               inboxUpdateListener.fragment.inboxMessages.size();
            } else
               inboxUpdateListener.fragment.inboxMessages = new ArrayList<>();
            break;
         }
         case 2:
            DeepLinkActivity.b((Context) target, result);
            break;
         case 3:
            PushwooshInbox.a((com.pushwoosh.inbox.b.d.a_2) target, result);
            break;
         case 4:
            com.pushwoosh.inbox.e.b_2.g((com.pushwoosh.inbox.e.b_2) target, result);
            break;
         default:
            // Every type outside 0 to 4 is treated as a registration-prefs callback.
            com.pushwoosh.repository.m_2.c((RegistrationPrefs) target, result);
      }
   }
}
