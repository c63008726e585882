/*
 * Fallback RecyclerView holder that inflates list_item_error and shows the model's view type and
 * bound position in its title; ModelListAdapter creates it when no model is registered for a
 * requested view type.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.svz.R;

public final class ErrorViewHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder<ModelListAdapter.ListItemModel> {

    /**
     * Displays error.
     */
    public TextView errorTitle;

    public ErrorViewHolder(ModelListAdapter parent, ViewGroup itemView) {
        super(parent.inflater.inflate(R.layout.list_item_error, itemView, false));
        errorTitle = this.itemView.findViewById(R.id.error_title);
    }

    @Override
    public final void bind(ModelListAdapter.ListItemModel model, int position) {
        try {
            errorTitle.setText("Error: type " + model.getViewType() + ", pos " + model.position);
        } catch (Exception ex) {
            errorTitle.setText("Error: " + ex.getMessage());
        }
    }
}
