/*
 * Holds the details section of a hotspot as four JSON-mapped fields read through getters; the
 * one-argument constructor sets only linkedVideo.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

public class HotSpotDetails
{
    private @SerializedName("linkedVideo")  String  linkedVideo;
    /**
     * A primitive float, so a missing seekTarget key reads as 0.0 and cannot be told apart from an
     * explicit zero.
     */
    private @SerializedName("seekTarget")   float   seekTarget;
    private @SerializedName("text")         String  text;
    private @SerializedName("title")        String  title;

    public HotSpotDetails() {}

    /**
     * @param linkedVideo the linkedVideo id
     */
    public HotSpotDetails(String linkedVideo)
    {
        this.linkedVideo = linkedVideo;
    }


    public String getLinkedVideo()      {   return linkedVideo; }
    public float  getSeekTarget()       {   return seekTarget;  }
    public String getText()             {   return text;        }
    public String getTitle()            {   return title;       }
}
