/*
 * Fetches one image off the UI thread and shows it in the given ImageView. doInBackground opens
 * the first URL and decodes it into a Bitmap. onPostExecute runs back on the main thread and sets
 * that bitmap, turning a GONE view VISIBLE. Any exception during the download gives null, and null
 * leaves the view untouched.
 */
package tv.calbeto.android.play.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;

import tv.calbeto.android.play.util.Utils;

class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    public ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    @Override
    public Bitmap doInBackground(String... urls) {
        // Only the first argument is read, and extra URLs are ignored; calling execute with no
        // arguments throws an index exception here.
        String urldisplay = urls[0];
        Utils.log(this.getClass().getSimpleName(), "Loading image from url " + urldisplay);
        Bitmap mIcon11 = null;
        try {
            java.io.InputStream in = new URL(urldisplay).openStream();
            // decodeStream returns null for data it cannot decode, which takes the same no-change
            // path as a failed download.
            mIcon11 = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // a failed download leaves the image unchanged
        }
        return mIcon11;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        if(result != null) {
            bmImage.setImageBitmap(result);
            Utils.log(this.getClass().getSimpleName(), "Loaded bitmap");
            // Only GONE is switched, so a view set INVISIBLE stays hidden even after its image
            // loads.
            if(bmImage.getVisibility()==View.GONE) {
                Utils.log(this.getClass().getSimpleName(), "Making ImageView visible");
                bmImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
