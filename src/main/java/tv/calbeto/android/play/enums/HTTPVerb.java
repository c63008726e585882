/*
 * Deprecated enum naming four HTTP request methods: GET, POST, PUT and DELETE.
 */
package tv.calbeto.android.play.enums;

/**
 * HTTP verbs
 * */
@Deprecated
public enum HTTPVerb {
    GET,
    POST,
    PUT,
    DELETE
}
