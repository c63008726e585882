/*
 * Maps each constant to its JSSE protocol string, so TLS_1_2.toString() gives "TLSv1.2", ready to
 * pass as a socket protocol name.
 */
package tls;

/** TLS protocol versions; toString gives the protocol name SSLSocket expects. */
public enum TlsVersion {
    TLS_1_0("TLSv1"), TLS_1_1("TLSv1.1"), TLS_1_2("TLSv1.2"), TLS_1_3("TLSv1.3");

    private final String protocolName;

    TlsVersion(String protocolName) {
        this.protocolName = protocolName;
    }

    @Override
    public String toString() {
        return protocolName;
    }
}
