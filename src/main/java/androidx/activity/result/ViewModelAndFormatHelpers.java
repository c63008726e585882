/*
 * Static helpers. One gets a view model of a given class from an owner through a new
 * ViewModelProvider. The other formats a string with the first count entries of an argument array.
 */
package androidx.activity.result;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.Arrays;

/** R8-outlined helpers: the owner's view model of a class, and String.format over the first count args. */
public final class ViewModelAndFormatHelpers {
    private ViewModelAndFormatHelpers() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T i(ViewModelStoreOwner owner, Class<T> cls) {
        // A new provider per call still returns the owner store's existing instance for that
        // class, so repeated calls share one view model.
        return (T) new ViewModelProvider(owner).get((Class<? extends ViewModel>) (Class<?>) cls);
    }

    /** String.format(format, first count args); message names the call for failures. */
    public static String n(Object[] args, int count, String format, String message) {
        // Example: args {1,2,3}, count 2 and "%d-%d" give "1-2". A count above args.length pads
        // the copy with nulls.
        return String.format(format, Arrays.copyOf(args, count));
    }
}
