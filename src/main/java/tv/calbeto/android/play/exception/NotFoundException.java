/*
 * Unchecked exception for absent data, with or without a detail message.
 */
package tv.calbeto.android.play.exception;

public class NotFoundException extends RuntimeException {
    public NotFoundException() {
    }

    public NotFoundException(String detailMessage) {
        super(detailMessage);
    }

}
