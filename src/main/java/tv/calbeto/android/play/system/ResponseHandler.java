/*
 * Callback that receives a parsed Response once a transaction finishes.
 */
package tv.calbeto.android.play.system;

public interface ResponseHandler {
    void handle(Response response);
}
