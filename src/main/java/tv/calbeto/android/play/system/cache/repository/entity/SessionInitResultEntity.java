/*
 * Immutable record of one cached session-init response: the raw response JSON, a token, the save
 * time, and the request parameters it was fetched for. The save use case builds it, the
 * session-init repository stores it as a Gson JSON string, and the load use case checks its age
 * and parameters against the current request before reusing it.
 */
package tv.calbeto.android.play.system.cache.repository.entity;

public class SessionInitResultEntity {
    private final String responseJson;
    private final String token;
    /**
     * Epoch milliseconds taken at save time; data counts as stale once this is below now minus
     * 1800000 ms, which is 30 minutes.
     */
    private final long timestamp;
    private final String cid;
    private final int domainID;
    private final int deliveryPartner;
    private final String userHash;
    private final boolean staticDataMode;

    public SessionInitResultEntity(String responseJson, String token, long timestamp, String cid, int domainID, int deliveryPartner, String userHash, boolean staticDataMode) {
        this.responseJson = responseJson;
        this.token = token;
        this.timestamp = timestamp;
        this.cid = cid;
        this.domainID = domainID;
        this.deliveryPartner = deliveryPartner;
        this.userHash = userHash;
        this.staticDataMode = staticDataMode;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCid() {
        return cid;
    }

    public int getDomainID() {
        return domainID;
    }

    public int getDeliveryPartner() {
        return deliveryPartner;
    }

    public String getUserHash() {
        return userHash;
    }

    public boolean isStaticDataMode() {
        return staticDataMode;
    }
}
