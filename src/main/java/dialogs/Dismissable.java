/*
 * Single-method contract letting callers close a shown element without knowing its type.
 */
package dialogs;

/** Something on screen that can be closed. */
public interface Dismissable {
    void dismiss();
}
