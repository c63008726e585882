/*
 * Carries an API call's status and message from the code that finishes the call to a dialog on
 * screen. broadcastApiResult packs both strings into an intent with action C1_API_OUTPUT_INTENT; a
 * receiver can pass that intent to showApiResultDialog, which checks the action and then fills the
 * dialog_api_response layout with the two values.
 */
package com.prirovan.connector.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirovan.connector.sdk.R;

public class DialogUtils {

    public static String C1_API_OUTPUT_INTENT = "c1ApiOutputIntent";

    public static String C1_API_OUTPUT_RESPONSE_MESSAGE = "c1ApiOutputResponseMessage";

    public static String C1_API_OUTPUT_RESPONSE_STATUS = "c1ApiOutputResponseStatus";

    public static void broadcastApiResult(Context context, String c1ApiOutputResponseStatus, String c1ApiOutputResponseMessage) {

        // Broadcast the API response status and message
        final Intent c1ApiOutputIntent = new Intent(C1_API_OUTPUT_INTENT);
        // Delivered only to receivers in this app's own package.
        c1ApiOutputIntent.setPackage(context.getPackageName());
        c1ApiOutputIntent.putExtra(C1_API_OUTPUT_RESPONSE_STATUS, c1ApiOutputResponseStatus);
        c1ApiOutputIntent.putExtra(C1_API_OUTPUT_RESPONSE_MESSAGE, c1ApiOutputResponseMessage);
        // Ordered, so receivers run one after another by priority and any of them can abort
        // delivery to the rest; the null permission places no requirement on receivers.
        context.sendOrderedBroadcast(c1ApiOutputIntent, null);

    }

    public static void showApiResultDialog(Context context, Intent c1ApiOutputIntent) {

        String action = c1ApiOutputIntent.getAction();
        // Intents with another action or none are ignored and no dialog appears; a missing extra
        // is passed on as null.
        if (action != null && action.equals(DialogUtils.C1_API_OUTPUT_INTENT)) {
            showApiResultDialog(context, c1ApiOutputIntent.getStringExtra(C1_API_OUTPUT_RESPONSE_STATUS),
                    c1ApiOutputIntent.getStringExtra(C1_API_OUTPUT_RESPONSE_MESSAGE));

        }

    }

    /**
     * Builds the dialog from an inflated layout rather than a plain message, so the layout must
     * contain the status_value and response_value views; the Close button only dismisses the
     * dialog.
     */
    public static void showApiResultDialog(Context context, String responseStatus,
            String message) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_api_response, null);

        TextView responseStatusTextView = (TextView) dialogView.findViewById(R.id.status_value);
        responseStatusTextView.setText(responseStatus);
        TextView responseTextView = (TextView) dialogView.findViewById(R.id.response_value);
        responseTextView.setText(message);
        alertDialog.setView(dialogView);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();

    }

}
