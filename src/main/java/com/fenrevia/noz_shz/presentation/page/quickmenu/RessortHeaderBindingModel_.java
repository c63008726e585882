/*
 * Epoxy data-binding model that holds a header text and writes it into the row's binding each time
 * the row is bound.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.svz.R;

/**
 * Data-binding list model for the header row of a ressort group (binding variable 4 = text).
 */
public class RessortHeaderBindingModel_ extends DataBindingEpoxyModel {
    public String text;

    public RessortHeaderBindingModel_ text(String value) {
        // Called before each change so Epoxy can detect edits to a model that is already in use.
        onMutation();
        this.text = value;
        return this;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        binding.setVariable(4, text);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_ressort_header;
    }
}
