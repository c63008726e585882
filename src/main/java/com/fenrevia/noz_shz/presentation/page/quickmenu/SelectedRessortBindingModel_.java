/*
 * Epoxy data-binding model for a selected ressort row; it holds the row's text and click listener
 * and passes both to the binding on bind.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.svz.R;

/**
 * Data-binding list model for a selected, draggable ressort row (binding variables 2 = onClick, 4 = text).
 */
public class SelectedRessortBindingModel_ extends DataBindingEpoxyModel {
    public String text;
    /**
     * Null when unset, which passes a null click listener to the binding.
     */
    public View.OnClickListener onClick;

    public SelectedRessortBindingModel_ text(String value) {
        onMutation();
        this.text = value;
        return this;
    }

    public SelectedRessortBindingModel_ onClick(View.OnClickListener value) {
        // A new listener changes the model, so it is reported as a mutation just like text.
        onMutation();
        this.onClick = value;
        return this;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        binding.setVariable(2, onClick);
        binding.setVariable(4, text);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_selected_ressort;
    }
}
