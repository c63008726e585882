/*
 * Forwards broadcasts to MainViewModel. A paywall URL extra goes to stringEvent8; otherwise a
 * ressort id extra goes to ressortEvent. Intents with neither extra are ignored.
 */
package com.fenrevia.noz_shz.presentation.page.resortpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.main.viewmodel.MainViewModel;

public class AmpRequestReceiver extends BroadcastReceiver {
    public final MainViewModel viewModel;

    public AmpRequestReceiver(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The paywall extra wins when both extras are present.
        if(intent.hasExtra("extra_send_url_to_paywall")) {
            String ampUrl = intent.getStringExtra("extra_send_url_to_paywall");

            // postValue hands the value over asynchronously from any thread, while ressortEvent
            // below uses setValue, which delivers at once but needs the main thread.
            viewModel.stringEvent8.postValue(ampUrl);
        } else if (intent.hasExtra("extra_send_ressort_id_to_main")) {
            String ressortId = intent.getStringExtra("extra_send_ressort_id_to_main");
            viewModel.ressortEvent.setValue(ressortId);
        }
    }
}
