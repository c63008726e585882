/*
 * Converts one-based log levels to array offsets: offset(1) is 0, offset(4) is 3.
 */
package enums;

/** Log levels numbered from 1 (debug) to 4 (error); offset is the zero-based position. */
public final class LogLevels {
    private LogLevels() {
    }

    public static int offset(int level) {
        return level - 1;
    }
}
