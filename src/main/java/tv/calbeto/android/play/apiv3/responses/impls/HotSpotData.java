/*
 * Groups a hotspot's details, general and imagedata JSON sections into one object, each bound to
 * its key by @SerializedName. Any section missing from the JSON is left null, and the public
 * fields and the getters hand out the same references.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

public class HotSpotData
{
    @SerializedName("details")      public HotSpotDetails   details;
    @SerializedName("general")      public HotSpotGeneral   general;
    @SerializedName("imagedata")    public HotSpotImageData imagedata;

    public HotSpotData() {}

    public HotSpotDetails       getDetails()    { return details;   }
    public HotSpotGeneral       getGeneral()    { return general;   }
    public HotSpotImageData     getImagedata()  { return imagedata; }
}
