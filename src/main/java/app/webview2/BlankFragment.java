/*
 * Shows an empty placeholder screen. onCreateView inflates fragment_blank with the container for
 * layout params but leaves the attaching to the fragment manager.
 */
package app.webview2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.svz.R;

public class BlankFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_blank, viewGroup, false);
    }
}
