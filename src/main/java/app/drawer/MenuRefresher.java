/*
 * Single-method contract for whatever can redraw its menu contents.
 */
package app.drawer;

public interface MenuRefresher
{
    void refresh();
}
