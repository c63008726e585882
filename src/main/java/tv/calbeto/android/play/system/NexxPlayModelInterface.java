/*
 * Contract for the session settings model: getters and setters for ids, context and data mode,
 * plus an isInitialized check and an error callback type.
 */
package tv.calbeto.android.play.system;

import android.content.Context;

import tv.calbeto.android.play.enums.DataMode;

public interface NexxPlayModelInterface {
    /**
     * Callback that receives a failure as a plain message string.
     */
    interface ErrorListener {
        void onError(String errorMessage);
    }

    String getCid();

    Context getContext();

    DataMode getDataMode();

    String getDomainId();

    String getReportingId();

    boolean isInitialized();

    boolean isOMNIA();

    void setCid(String cid);

    void setContext(Context context);

    void setDataMode(DataMode dm);

    void setDomainHash(String dh);

    void setDomainId(String di);

    void setErrorHandler(ErrorListener onError);

    void setReportingId(String id);
}
