/*
 * Holds a hotspot's image section as four strings mapped from JSON keys, with a three-argument
 * constructor for building it in code.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotSpotImageData
{
    private @Expose @SerializedName("icon")          String  icon;
    private @Expose @SerializedName("thumb")         String  thumb;
    private @Expose @SerializedName("thumb_banner")  String  thumbBanner;
    private @Expose @SerializedName("description")   String  description;


    public HotSpotImageData() {}


    /**
     *
     * @param icon the icon
     * @param thumb the thumb
     * @param description the description
     */
    public HotSpotImageData(String icon, String thumb, String description)
    {
        // thumbBanner is not a parameter, so an object built here has it null.
        this.icon = icon;
        this.thumb = thumb;
        this.description = description;
    }

    public String getDescription()      {   return description;     }
    public String getIcon()             {   return icon;            }
    public String getThumb()            {   return thumb;           }
    public String getThumbBanner()      {   return thumbBanner;     }
}
