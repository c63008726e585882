/*
 * One-method sink interface; implementers route each message by its numeric level and its tag.
 */
package app.logging;

/** A log sink: writes one message at a level (1 lowest .. 4 error) under a tag. */
public interface Logger {
    void log(int level, String tag, String message);
}
