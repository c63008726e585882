/*
 * Epoxy data-binding model for a section header, holding a text and a Boolean margin flag. Both
 * are set through chained setters and pushed into the binding on bind.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;

import de.svz.R;

/**
 * Data-binding list model for a section header (binding variables 1 = margin above the header shown, 4 = text).
 */
public class SectionHeaderBindingModel_ extends DataBindingEpoxyModel {
    /**
     * A boxed Boolean, so it stays null when never set, and that null goes to the binding as it
     * is.
     */
    public Boolean marginTop;
    public String text;

    public SectionHeaderBindingModel_ marginTop(Boolean value) {
        // As in every setter here, onMutation comes before the write, and the model is returned
        // for chaining.
        onMutation();
        this.marginTop = value;
        return this;
    }

    public SectionHeaderBindingModel_ text(String value) {
        onMutation();
        this.text = value;
        return this;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        binding.setVariable(1, marginTop);
        binding.setVariable(4, text);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_section_header;
    }
}
