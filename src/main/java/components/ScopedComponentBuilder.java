package components;

/**
 * Builder of the view-model component that the Hilt view-model factories use.
 */
public interface ScopedComponentBuilder {
}
