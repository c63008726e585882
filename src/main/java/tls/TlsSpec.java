/*
 * Keeps the given protocol-name array by reference, without copying it.
 */
package tls;

/** The TLS protocol names a socket is to enable. */
public final class TlsSpec {
    public final String[] protocols;

    public TlsSpec(String[] protocols) {
        this.protocols = protocols;
    }
}
