/*
 * View contract for MvpPresenter with defaults: showError logs the message at error level,
 * prefixed by the class's simple name.
 */
package mvp;

/** A view driven by an MvpPresenter. */
public interface BaseView {
    /** Shows an error message; views without an error display only log it. */
    default void showError(String message) {
        timber.log.Timber.e("%s: %s", getClass().getSimpleName(), message);
    }

    /** A line about this view for debug reports. */
    default String getDebugInfo() {
        return getClass().getSimpleName();
    }
}
