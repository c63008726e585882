/*
 * Shows an additional paywall variant as an alert dialog. getInstance stores the paywall directly
 * on the fragment and attaches the given arguments. onCreateDialog reads headline, text, button
 * label and link from that paywall, so the paywall must be set before the dialog is created.
 */
package externallink;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywallAndroid;

import app.playlist.ClickRouter;

/**
 * Dialog of an additional paywall variant: headline, text and a button that opens its link in the
 * browser.
 */
public class ExternalLinkFragment extends DialogFragment {
    public static final String TAG = "ExternalLinkFragment";

    public AdditionalPaywallAndroid paywall;

    public static ExternalLinkFragment getInstance(AdditionalPaywallAndroid paywall, Bundle arguments) {
        ExternalLinkFragment fragment = new ExternalLinkFragment();
        fragment.paywall = paywall;
        fragment.setArguments(arguments);
        return fragment;
    }

    public final void showExternalLink(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button hands the link, this fragment and 1 to ClickRouter and clicks it
        // with no view; the alert dialog closes itself after the button is pressed.
        return new AlertDialog.Builder(requireContext())
                .setTitle(paywall.h1)
                .setMessage(paywall.txt1)
                .setPositiveButton(paywall.btn1, (dialog, which) -> new ClickRouter(paywall.lnk1, this, 1).onClick(null))
                .create();
    }
}
