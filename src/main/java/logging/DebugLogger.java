/*
 * Sink for a tracker's output, with one method each for debug, verbose and error.
 */
package logging;

/** Receives the debug output of a tracker (tag and message per level). */
public interface DebugLogger {
    void logDebug(String tag, String msg);

    void logVerbose(String tag, String msg);

    void logError(String tag, String msg);
}
