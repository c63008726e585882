/*
 * Subclass that adds nothing, so it logs exactly as AndroidLogger does.
 */
package app.logging;

public final class DefaultLogger extends AndroidLogger {
}
