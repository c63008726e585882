/*
 * Shared LiveData of audio player visibility; it holds no value until something sets it, so
 * observers are not called before then.
 */
package audio;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The activity's audio player state: playerVisible tells whether the audio player is shown. */
public class AudioViewModel extends ViewModel {
    public final MutableLiveData<Boolean> playerVisible = new MutableLiveData<>();
}
