// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central): the stored consent.
package com.sourcepoint.cmplibrary.model.exposed;

/**
 * Keeps one accepted flag, where the SDK's SPConsents carries separate gdpr and ccpa consents.
 */
public class SPConsents {
    /** null while the user has not decided yet. */
    public final Boolean accepted;

    public SPConsents(Boolean accepted) {
        this.accepted = accepted;
    }
}
