/*
 * A Timber tree that prints to the console through DebugTree. It prints only while the settings
 * are enabled and a target accepts the console type at that priority.
 */
package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;

import java.util.List;

import timber.log.Timber;

public class ConsoleLoggingTree extends Timber.DebugTree {

    private static final int CALL_STACK_INDEX = 7;

    private C1LogSettings logSettings;

    public ConsoleLoggingTree(C1LogSettings logSettings) {
        this.logSettings = logSettings;
    }

    private String getLogTag() {
        // The tag is made from the frame at CALL_STACK_INDEX in a trace taken here. If the trace
        // is shorter than that, it throws instead of reading past the end.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length <= CALL_STACK_INDEX) {
            throw new IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
    }

    // The passed tag is ignored; the tag is taken from the calling stack frame instead
    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        if(logSettings.isEnabled()) {
            List<C1LogTarget> targets = logSettings.getTargets();

            for (C1LogTarget target : targets) {
                if(target.isValidLogCriteria(C1LogTarget.C1LogType.CONSOLE, priority)){
                    super.log(priority, getLogTag(), message, t);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the settings held, so any two instances are equal.
        if (!(obj instanceof ConsoleLoggingTree)) {
            return false;
        }
        return true;
    }
}
