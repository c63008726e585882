package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import events.LiveEvent;

/**
 * Holds one-shot events and the current UI state for the paywall screen.
 */
public final class PaywallViewModel extends ViewModel {
    public LiveEvent events = new LiveEvent<>();
    public MutableLiveData uiState = new MutableLiveData<>();
}
