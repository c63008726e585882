/*
 * Fluent builder for a divider row between ressort rows.
 */
package app.injection;

/**
 * Builder view of RessortDividerModel.
 */
public interface RessortDividerModelBuilder {
    RessortDividerModelBuilder divider();
}
