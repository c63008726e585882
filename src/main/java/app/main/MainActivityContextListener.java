/*
 * Injects its host activity once, when the activity's context becomes available. It checks and
 * sets the host's injected flag, then calls inject on the activity's generated component.
 */
package app.main;

import android.content.Context;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.injection.SingletonScopeBase;

public final class MainActivityContextListener implements OnContextAvailableListener {
   public final InjectableActivity activity;

   public MainActivityContextListener(InjectableActivity activityParameter) {
      activity = activityParameter;
   }

   @Override
   public final void onContextAvailable(Context context) {
      InjectableActivity hostActivity = activity;
      // The flag is set before injecting, so a repeated context callback does not inject a second
      // time.
      if (!hostActivity.injected) {
         hostActivity.injected = true;
         // The generated component must be a SingletonScopeBase, and the host must be a
         // MainActivity, or these casts throw ClassCastException.
         SingletonScopeBase injectable = (SingletonScopeBase) hostActivity.generatedComponent();
         MainActivity mainActivity = (MainActivity) hostActivity;

         injectable.inject();
      }
   }
}
