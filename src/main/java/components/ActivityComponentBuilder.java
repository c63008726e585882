package components;

/**
 * Builder of the activity-retained component that the app component hands out.
 */
public interface ActivityComponentBuilder {
}
