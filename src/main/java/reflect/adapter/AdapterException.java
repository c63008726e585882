/*
 * Unchecked exception that carries only a message string.
 */
package reflect.adapter;

public final class AdapterException extends RuntimeException {
    public AdapterException(final String reason) {
        super(reason);
    }
}
