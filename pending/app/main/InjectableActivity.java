package app.main;

import android.os.Bundle;

import androidx.lifecycle.j0_2;

import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements ye.b_2 {
    /**
     * Volatile together with the lock gives double-checked lazy creation of the component manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public InjectableActivity() {
        this.componentLock = new Object();
        injected = false;
        this.addOnContextAvailableListener(new MainActivityContextListener(this));
    }

    @Override
    public final j0_2.b_2 getDefaultViewModelProviderFactory() {

        j0_2.b_2 superFactory = super.getDefaultViewModelProviderFactory();

        we.a_2.c_2 factoryHolder = ((we.a_2.a_3) v6.d_2.r(this, we.a_2.a_3.class))
                .a();
        // The factory holder is required; a null one fails here rather than later.
        if (factoryHolder == null) {
            throw new NullPointerException();
        }

        // The intent may be null, in which case no extras are passed to the factory.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        return factoryHolder.a(this, extras, superFactory);
    }

    @Override
    public final Object n() {
        // Second null check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }

        return componentManager.n();
    }
}
