// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central): hands the consent to a web view.
package com.sourcepoint.cmplibrary.util.extensions;

import android.webkit.WebView;

import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

public final class WebViewExtKt {
    public static void preloadConsent(WebView webView, SPConsents consents) {
        if (consents != null && consents.accepted != null) {
            webView.evaluateJavascript("window.__spConsentAccepted=" + consents.accepted + ";", null);
        }
    }
}
