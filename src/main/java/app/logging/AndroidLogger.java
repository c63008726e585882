/*
 * Writes messages to android.util.Log by level, once they pass a threshold derived from minLevel.
 * Levels are 1-based: log subtracts one, and the result both decides the threshold test and picks
 * info, warning or error output.
 */
package app.logging;

import android.util.Log;

import java.util.HashSet;

import enums.LogLevels;

public class AndroidLogger implements Logger {
    public final int minLevel;

    public final HashSet disabledTags = null;

    public AndroidLogger() {
        minLevel = 2;
    }

    public final void log(int level, String tag, String message) {
        // A level of 0 ends in throw null, which raises a NullPointerException before any check.
        if (level == 0) {
            throw null;
        }
        boolean flag;
        // A call passes only when level - 1 is at least LogLevels.offset(minLevel); for level 3
        // the left side is 2.
        if (!(LogLevels.offset(minLevel) <= level - 1)) {
            flag = false;
        } else {
            HashSet tags = disabledTags;
            if (tags != null) {
                if (level == 0) {
                    throw null;
                }
                // At the lowest level only tags in the set are written
                flag = level - 1 > 0 || tags.contains(tag);
            } else {
                // With no tag set, every call that passed the threshold goes on to the switch.
                flag = true;
            }
        }
        if (flag) {
            if (level == 0) {
                throw null;
            }
            // level - 1 picks the output: 0 writes nothing, 1 is Log.i, 2 is Log.w, 3 is Log.e,
            // and any other value throws.
            switch (level - 1) {
                case 0:
                    return;
                case 1:
                    Log.i(tag, message);
                    return;
                case 2:
                    Log.w(tag, message);
                    return;
                case 3:
                    Log.e(tag, message);
                    return;
                default:
                    throw new RuntimeException("Should not reach here!");
            }
        }
    }
}
