/*
 * Result carrying an offline reference string and an operation id, read from the offlineReference
 * and operationid JSON keys.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

import tv.calbeto.android.play.apiv3.responses.Result;

public class MediaDownloadResult implements Result {
    private @SerializedName("offlineReference") String      offlineReference;
    /**
     * Primitive int, so a missing key reads as 0.
     */
    private @SerializedName("operationid")      int         operationid;

    public String   getOfflineReference()   { return this.offlineReference; }
    public int      getOperationid()        { return this.operationid;      }
}
