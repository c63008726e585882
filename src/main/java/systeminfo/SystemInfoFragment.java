/*
 * Shows one text view built from two strings, and its close button calls the base fragment's
 * close.
 */
package systeminfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.c1login.AppHelper;
import com.fenrevia.noz_shz.App;
import de.svz.R;

/**
 * System info screen: shows the support header (date, device, OS, memory and app details) that
 * AppHelper builds for support requests, then the session's state (SessionDebugInfo).
 */
public class SystemInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_info, container, false);
        ((TextView) view.findViewById(R.id.text)).setText(AppHelper.buildSupportHeader() + "\n" + App.configRequestState);
        view.findViewById(R.id.button_close).setOnClickListener(v -> close());
        return view;
    }
}
