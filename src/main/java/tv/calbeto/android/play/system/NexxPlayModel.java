/*
 * Mutable holder for session settings (cid, context, domain hash and id, reporting id, data mode)
 * read through NexxPlayModelInterface. Readiness depends only on cid and domain hash being set.
 */
package tv.calbeto.android.play.system;

import android.content.Context;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.util.OmniaUtils;

public class NexxPlayModel implements NexxPlayModelInterface {

    private String cid;
    private Context context;
    private String domainHash;
    private String domainId;
    private String reportingId;

    private ErrorListener onErrorHandler;

    /**
     * Stays API until setDataMode is called.
     */
    private DataMode dataMode = DataMode.API;

    public NexxPlayModel() {

    }

    @Override
    public void setDataMode(DataMode dataMode) {

        // Choosing STATIC overwrites any earlier cid with "999", which also covers the cid half of
        // isInitialized; a later setCid call replaces it again, so call order matters.
        if (dataMode == DataMode.STATIC) {
            setCid("999");
        }

        this.dataMode = dataMode;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public DataMode getDataMode() {
        return dataMode;
    }

    @Override
    public String getDomainId() {
        return domainId;
    }

    @Override
    public String getReportingId() {
        return reportingId;
    }

    @Override
    public boolean isInitialized() {
        // Both must be non-null; domainId, context and data mode are not checked, so a model with
        // no domain id still counts as ready.
        return cid != null && domainHash != null;
    }

    @Override
    public boolean isOMNIA() {
        // Passes domainId unchanged, which is null until setDomainId has been called.
        return OmniaUtils.domainIsOMNIA(domainId);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setDomainHash(String domainHash) {
        this.domainHash = domainHash;
    }

    @Override
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    public void setErrorHandler(ErrorListener onErrorHandler) {
        this.onErrorHandler = onErrorHandler;
    }

    @Override
    public void setReportingId(String repId) {
        reportingId = repId;
    }
}
