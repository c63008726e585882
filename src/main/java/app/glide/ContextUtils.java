/*
 * Reads the Boolean set bound to a Hilt entry point on the given context and reduces it to one
 * flag: an empty set yields true, one element yields that element, and more than one element fails
 * the argument check.
 */
package app.glide;

import android.content.Context;

import dagger.hilt.EntryPoints;

import java.util.Set;

import app.util2.Preconditions2;

public final class ContextUtils {
    public static boolean isDisabled(Context context) {
        ContextUtils.FragmentFixEntryPoint entryPoint = EntryPoints.get(context, ContextUtils.FragmentFixEntryPoint.class);

        Set<Boolean> disabledFlags = entryPoint.disabledFlags();
        Preconditions2.checkArgument(disabledFlags.size() <= 1,
                "Cannot bind the flag @DisableFragmentGetContextFix more than once.");

        if (disabledFlags.isEmpty()) {
            return true;
        }

        return disabledFlags.iterator().next();
    }

    /**
     * Hilt entry point through which isDisabled reaches the bound set of flags.
     */
    public interface FragmentFixEntryPoint {
        Set<Boolean> disabledFlags();
    }
}
