/*
 * Forwards LiveData changes to one of two HeaderViewModel companion updates, selected by the kind
 * given at construction, always targeting the same MediatorLiveData. Kind 0 casts the value to
 * ConfigMenuRessort and refreshes the push FAB state. Any other kind casts it to a List and
 * refreshes the quick-menu FAB state. Only the view model and target are handed to the update.
 */
package app.main.viewmodel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.List;

public final class ResortObserver implements Observer {
    /**
     * 0 selects the push FAB update; every other value selects the quick-menu update.
     */
    public final int kind;
    public final HeaderViewModel owner;
    public final MediatorLiveData target;

    @Override
    public final void onChanged(Object that) {
        switch (this.kind) {
            default: {
                HeaderViewModel headerViewModel = this.owner;
                MediatorLiveData liveData = this.target;
                List newList = (List) that;

                HeaderViewModel.Companion.updateQuickmenuFabState(headerViewModel, liveData);
                return;
            }
            case 0: {
                HeaderViewModel headerViewModel = this.owner;
                MediatorLiveData liveData = this.target;
                ConfigMenuRessort configMenuRessort = (ConfigMenuRessort) that;

                HeaderViewModel.Companion.updatePushFabState(headerViewModel, liveData);
            }
        }
    }

    public ResortObserver(HeaderViewModel headerViewModel, MediatorLiveData liveData, int n) {
        this.kind = n;
        this.owner = headerViewModel;
        this.target = liveData;
    }
}
