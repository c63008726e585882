package tv.calbeto.android.play.apiv3.responses;

/**
 * Used as Marker interface, indicating the posibilities of the result of the result-object in {@link ApiResponse}.
 *
 */
public interface Result {
}
