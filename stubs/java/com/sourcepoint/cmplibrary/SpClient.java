// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central): the client callbacks.
package com.sourcepoint.cmplibrary;

import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

/**
 * Declares only two callbacks, where the Sourcepoint SDK's SpClient also has onUIReady,
 * onUIFinished, onAction and onSpFinished.
 */
public interface SpClient {
    void onConsentReady(SPConsents consents);

    void onError(Throwable error);
}
