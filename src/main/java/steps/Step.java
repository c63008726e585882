/*
 * Implementers must supply enter and exit; complete does nothing by default, and isSkippable
 * defaults to true.
 */
package steps;

/** One step of a flow: entered and left on the flow's store, completed when done. */
public interface Step {
    void enter(FontSizeStore store);

    void exit(FontSizeStore store);

    default void complete() {
    }

    default boolean isSkippable() {
        return true;
    }
}
