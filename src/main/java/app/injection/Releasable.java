/*
 * A single hook that runs application-level injection when called.
 */
package app.injection;

/**
 * The application component as Hilt_App sees it: release() runs the application's injection once,
 * before Application.onCreate.
 */
public interface Releasable {
    void release();
}
