/*
 * Presenter that holds the header view model and cleans up what RessortFragment.onViewCreated set
 * up on it. detachView requires that onViewCreated has already set the view, the subscriptions and
 * the property change listener.
 */
package ressort;

import androidx.lifecycle.LifecycleOwner;

import app.paywall.flow.PropertyChangeHandler;
import mvp.MvpPresenter;
import app.main.viewmodel.HeaderViewModel;

import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;

public final class RessortPresenter implements MvpPresenter<RessortView> {
    public RessortView view;

    public SubscribeComponent subscribeComponent;

    public PropertyChangeHandler propertyChangeListener;

    public final HeaderViewModel headerViewModel;

    public final LifecycleOwner lifecycleOwner;

    @Override
    public final void detachView() {
        this.subscribeComponent.dispose();
        this.headerViewModel.getSubscribeComponent().getCompositeDisposable().clear();
        HeaderViewModel headerViewModel = this.headerViewModel;
        // Each onViewCreated pushes exactly one entry, so every attach needs exactly one detach to
        // keep the stack balanced.
        headerViewModel.getSelectedRessort().setValue(headerViewModel.getQuickmenuBackStack().pop());
        this.headerViewModel.propertyChangeSupport.removePropertyChangeListener(this.propertyChangeListener);
    }

    public RessortPresenter(HeaderViewModel headerViewModel, LifecycleOwner lifecycleOwner) {
        this.headerViewModel = headerViewModel;
        this.lifecycleOwner = lifecycleOwner;
    }
}
