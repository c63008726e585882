/*
 * Immutable click record; viewId always equals id, and the tag may be any object or null.
 */
package events;

/** A click on a view: its id (also as viewId) and its tag. */
public class ClickEvent {
    public final int id;
    public final int viewId;
    public final Object tag;

    public ClickEvent(int id, Object tag) {
        this.id = id;
        this.viewId = id;
        this.tag = tag;
    }
}
