package tv.calbeto.android.play.reporting.request;

import android.os.AsyncTask;

/**
 * Class for async call
 */

public class RequestCall extends AsyncTask<RequestObject, Void, String> {

    /**
     * @param params : Parameters
     * @return : always null, no request is sent
     */
    @Override
    public String doInBackground(final RequestObject... params) {
        // Nothing is sent and no work is done here, so any listener on onPostExecute always
        // receives null.
        return null;
    }
}
