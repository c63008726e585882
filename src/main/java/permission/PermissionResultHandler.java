/*
 * A single callback method; its boolean is true when the permission was granted.
 */
package permission;

/**
 * Receives the answer to a runtime permission request that the activity launched for it.
 */
public interface PermissionResultHandler {
    void onPermissionResult(boolean granted);
}
