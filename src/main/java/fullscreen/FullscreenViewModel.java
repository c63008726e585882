/*
 * Shared fullscreen flag as LiveData; it holds no value until a page sets one.
 */
package fullscreen;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** Activity-wide state: whether a page shows its content in fullscreen. */
public class FullscreenViewModel extends ViewModel {
    public final MutableLiveData<Boolean> fullscreenLiveData = new MutableLiveData<>();
}
