/*
 * Enum with the single constant DEFAULT, used as a dispatcher selector.
 */
package dispatch;

/** The dispatcher C1SessionManager hands session callbacks to; only the default one exists. */
public enum SessionDispatchers {
    DEFAULT
}
