/*
 * Fluent setters for a ressort row model; each returns the builder so that calls can be chained.
 */
package app.injection;

import android.view.View;

/**
 * Builder view of RessortBindingModel: the row text, its click listener, and no divider.
 */
public interface RessortBindingModelBuilder {
    RessortBindingModelBuilder hideDivider();

    RessortBindingModelBuilder text(String value);

    RessortBindingModelBuilder onClick(View.OnClickListener value);
}
