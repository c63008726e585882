/*
 * Looks up the device advertising ID off the main thread using the manager's context, then writes
 * it into the manager's adId on the UI thread.
 */
package tv.calbeto.android.play.ads;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class GetAdIDAsyncTask extends AsyncTask<AdvertisingManager, Void, String> {
    private AdvertisingManager advertisingManager;

    public GetAdIDAsyncTask() {
    }

    @Override
    public String doInBackground(AdvertisingManager... advertisingManagers) {
        this.advertisingManager = advertisingManagers[0];
        final Context context = this.advertisingManager.context;
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
        }
        // Any lookup failure yields an empty ID.
        return idInfo != null ? idInfo.getId() : "";
    }

    @Override
    public void onPostExecute(String adId) {
        this.advertisingManager.adId = adId;
    }
}
