package tv.calbeto.android.play.reporting;

import android.content.Context;

/**
 * The provider for reporting manager, singleton
 */

public class ReportingManagerProvider {
    private static ReportingManager instance;

    /**
     * Get the instance of reporting manager class. Creates a new instance, if needed
     * @param context The context of the activity, that owns this reporting manager
     * @return The reporting manager instance
     */
    public static ReportingManager get(Context context) {
        // Only the first context passed in is used; later calls return the existing instance and
        // ignore their context.
        if(instance == null) {
            synchronized (ReportingManagerProvider.class) {
                if(instance == null) {
                    instance = new ReportingManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Private so that instances are obtained only through get().
     */
    private ReportingManagerProvider() {

    }
}
