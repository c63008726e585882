/*
 * Immutable pair of a reference string and a provider string, set in the constructor and read only
 * through getters.
 */
package tv.calbeto.android.play.apiv3.transactions;

public class RemoteParams {

    private String reference;
    private String provider;

    public RemoteParams(String reference, String provider) {
        this.reference = reference;
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public String getReference() {
        return reference;
    }
}
