/*
 * Plain fragment with five public TextViews that other code sets and fills; it has no layout or
 * lifecycle code of its own.
 */
package tracking;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Tracking-consent screen; its texts come from the config's first tracking screen. */
public class TrackingFragment extends Fragment {
    public TextView headlineView;
    public TextView firstTextView;
    public TextView secondTextView;
    public TextView buttonView;
    public TextView linkView;
}
