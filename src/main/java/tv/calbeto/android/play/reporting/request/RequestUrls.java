/*
 * Static, non-instantiable helper that turns a possibly null samaritan token into the report
 * token. Null becomes an empty string, and any other value passes through unchanged.
 */
package tv.calbeto.android.play.reporting.request;

/**
 * The reporting endpoint is authorised with the session's samaritan token; none gives an empty
 * token.
 */
public final class RequestUrls {

    private RequestUrls() {
    }

    public static String getReportToken(String samaritanToken) {
        return samaritanToken == null ? "" : samaritanToken;
    }
}
