/*
 * Rewrites the on-demand URLs built by VideoUrlBuilderVod so they play a scene cut from a parent
 * video rather than a whole video. Each override first takes the parent builder's URL for one CDN,
 * swaps the scene's own ID (and for S3/GCS its hash) for the parent video's, then marks the scene.
 * Depending on the CDN, the scene is marked by a validity window from the stream data or by a
 * scene-id token. Every result is logged before it is returned.
 */
package tv.calbeto.android.play.media;


import tv.calbeto.android.play.util.Utils;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

public class SceneUrlBuilderVod extends VideoUrlBuilderVod {

    private static final String TAG = "tv.calbeto.android.play.media.SceneUrlBuilderVod";

    public SceneUrlBuilderVod(boolean useSSL, int streamingMix) {
        super(useSSL, streamingMix);
    }

    @Override
    public String build3Q() {
        // The window is added as vbegin/vend query parameters, and any existing filter query is
        // moved behind them. For example, "x?filter=F" becomes "x?vbegin=A&vend=B&filter=F",
        // because the "?" stays in place and only the text from "filter" on is cut and
        // re-appended.
        String url = super.build3Q();
        MediaResult.StreamData streamdata = this.getStreamData();
        String vbegin = streamdata.getValidfrom_raw();
        String vend = streamdata.getValidto_raw();
        if (url.contains("?filter")) {
            String filter = url.substring(url.indexOf("filter"));
            url = url.replace(filter, "");
            url = url.concat("vbegin=").concat(vbegin).concat("&vend=").concat(vend).concat("&").concat(filter);
        } else {
            url = url.concat("?vbegin=").concat(vbegin).concat("&vend=").concat(vend);
        }
        Utils.log(TAG, "build3Q: " + url);
        return url;
    }

    @Override
    public String buildAzure() {
        String url = super.buildAzure();

        // The parent's ID is swapped before the scene ID is appended further down; in the opposite
        // order this replace would also rewrite the appended scene ID. Extensions are stripped so
        // the manifest ends with its closing parenthesis.
        url = url.replace(String.valueOf(entry.ID), String.valueOf(entry.originalResult.getParentMedia().getVideo().getID()))
                .replace(".mpd","").replace(".m3u8","");

        // Drops that final character so the scene filter can go inside the Manifest(...)
        // arguments. For example, "Manifest(format=f)" becomes
        // "Manifest(format=f,filter=nxp-scid-42)", while an existing filter gets ";nxp-scid-42"
        // added to its list.
        url = url.substring(0, url.length() - 1);
        if (url.contains("filter")) {
            url = url + ";";
        } else {
            url = url + ",filter=";
        }
        url = url + "nxp-scid-" + entry.ID + ")";

        //добавить расширение
        if (isForChromecast) {
            if (url.contains("m3u8-cmaf")) url = url + ".m3u8";
            else url = url + ".mpd";
        }

        Utils.log(TAG, "buildAzure: " + url);
        return url;
    }

    @Override
    public String buildFree() {
        MediaResult.StreamData streamdata = entry.originalResult.getStreamdata();

        String url = super.buildFree();

        url = url.replace(String.valueOf(entry.ID), String.valueOf(entry.originalResult.getParentMedia().getVideo().getID()));

        // The separator depends on whether the parent URL already has a query string.
        url = url.concat(url.contains("?") ? "&start=" : "?start=").concat(streamdata.getValidfrom_raw()).concat("&end=").concat(streamdata.getValidto_raw());

        Utils.log(TAG, "buildFree: " + url);
        return url;
    }

    @Override
    public String buildFreeCE() {
        MediaResult.StreamData streamdata = getStreamData();

        String url = super.buildFreeCE();

        url = url.replace(String.valueOf(entry.ID), String.valueOf(entry.originalResult.getParentMedia().getVideo().getID()));

        // Same as buildFree, but the parameters are named vbegin/vend instead of start/end.
        url = url.concat(url.contains("?") ? "&vbegin=" : "?vbegin=").concat(streamdata.getValidfrom_raw()).concat("&vend=").concat(streamdata.getValidto_raw());

        Utils.log(TAG, "buildFree: " + url);
        return url;
    }

   @Override
    public String buildS3orGCS(String cdntype) {
       String url = super.buildS3orGCS(cdntype);

       // Both the ID and the hash are swapped so the path points at the parent video's files.
       url = url.replace(String.valueOf(entry.ID), String.valueOf(entry.originalResult.getParentMedia().getVideo().getID()));
       url = url.replace(entry.hash, entry.originalResult.getParentMedia().getVideo().getHash());

       // Inserts "-scid-<ID>" before the extension, keeping everything after it. For example,
       // "v/h.mpd?t=1" with ID 42 becomes "v/h-scid-42.mpd?t=1". A URL with neither extension is
       // left as it is.
       if(url.contains(".mpd")){
           String stripped = url.substring(url.indexOf(".mpd"));
           url = url.replace(stripped,"");
           url = url.concat("-scid-").concat(String.valueOf(entry.ID)).concat(stripped);
       } else if(url.contains(".m3u8")){
           String stripped = url.substring(url.indexOf(".m3u8"));
           url = url.replace(stripped,"");
           url = url.concat("-scid-").concat(String.valueOf(entry.ID)).concat(stripped);
       }
       Utils.log(TAG, "buildS3orGCS: " + url);
       return url;
    }
}
