package tv.calbeto.android.play.system;

/**
 * Response
 *
 * This is meant to be the parent interface for response models for transaction.
 *
 */
public interface Response {
}
