/*
 * Fragment that exposes public references to its five text views, so that its presenter can fill
 * them from outside.
 */
package app.paywall.start;

import android.widget.TextView;

import app.base.BaseFragment;

/** The paywall's first screen: title, text and up to three buttons. */
public class FirstScreenFragment extends BaseFragment {
    public TextView titleView;
    public TextView textView;
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;
}
