/*
 * View model exposing an events SingleLiveEvent and an untyped uiState MutableLiveData; neither is
 * set here.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import livedata.SingleLiveEvent;

public final class PaywallViewModel extends ViewModel {
    public SingleLiveEvent events = new SingleLiveEvent<>();
    public MutableLiveData uiState = new MutableLiveData<>();
}
