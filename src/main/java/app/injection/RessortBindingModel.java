/*
 * Represents one ressort row in an Epoxy list and binds three values into its data-binding layout:
 * showDivider to variable 3, text to 4 and onClick to 2. The builder-style setters call onMutation
 * before writing, so changes made after the model is added to a controller can be detected. That
 * check runs in handlePreBind and handlePostBind. When a view is rebound from an earlier
 * RessortBindingModel, only the variables that differ are set again. equals and hashCode compare
 * the divider flag and text by value, but the click listener only by whether it is null.
 */
package app.injection;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import de.svz.R;

public final class RessortBindingModel extends DataBindingEpoxyModel
        implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, RessortBindingModelBuilder {

    /**
     * Null until hideDivider sets it to false; within this class no other method assigns it.
     */
    public Boolean showDivider;

    /**
     * Row label, bound to layout variable 4; it may be null.
     */
    public String text;

    public View.OnClickListener onClick;

    @Override
    public final void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
        super.unbind(holder);
    }

    /**
     * onMutation() runs before each setter so the model can detect changes made after it has been added to
     * a controller.
     */
    public final RessortBindingModelBuilder hideDivider() {
        // The mutation check comes before the write, so a change made after the model was added is
        // caught.
        onMutation();
        this.showDivider = false;
        return this;
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel<?> previousModel) {
        // Without a same-type previous model there is nothing to diff against, so all three
        // variables are bound.
        if (!(previousModel instanceof RessortBindingModel)) {
            setDataBindingVariables(dataBinding);
            return;
        }

        RessortBindingModel that = (RessortBindingModel) previousModel;

        // Null-aware comparison: a variable is rewritten only when the value changed. For example,
        // previous text "Sport" and new text "Sport" skip setVariable(4), while new text "Politik"
        // rebinds it.
        if ((this.showDivider == null) ? (that.showDivider != null)
                : !this.showDivider.equals(that.showDivider)){
            dataBinding.setVariable(3, this.showDivider);
        }
        if ((this.text == null) ? (that.text != null)
                : !this.text.equals(that.text)){
            dataBinding.setVariable(4, this.text);
        }
        // Listeners are compared only by presence. Two different non-null listeners count as
        // equal, so the old listener stays bound; a change from null to non-null, or back,
        // triggers setVariable(2).
        if ((this.onClick == null) ? (that.onClick != null)
                : (that.onClick == null)) {
            dataBinding.setVariable(2, this.onClick);
        }

    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding viewDataBinding) {
        // setVariable returns false when the layout declares no variable with that id, which turns
        // a model and layout mismatch into an IllegalStateException at the first full bind.
        if (!viewDataBinding.setVariable(3, this.showDivider)){
            throw new IllegalStateException("The attribute showDivider was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!viewDataBinding.setVariable(4, this.text)){
            throw new IllegalStateException("The attribute text was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!viewDataBinding.setVariable(2, this.onClick)){
            throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }

    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.epoxy_layout_data_binding_ressort;
    }

    /**
     * Replaces the text and returns this for chaining, with the same mutation check as
     * hideDivider.
     */
    public final RessortBindingModelBuilder text(String value) {
        onMutation();
        this.text = value;
        return this;
    }

    @Override
    public final EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RessortBindingModel)) {
            return false;
        }
        // Superclass equality must hold first; the field checks after it follow the same rules as
        // the diffing bind, including treating onClick as present or absent only.
        if (!super.equals(o)) {
            return false;
        }
        RessortBindingModel that = (RessortBindingModel) o;
        if ((this.showDivider == null) ? (that.showDivider != null)
                : !this.showDivider.equals(that.showDivider)) {
            return false;
        }
        if ((this.text == null) ? (that.text != null)
                : !this.text.equals(that.text)) {
            return false;
        }
        if ((this.onClick == null) ? (that.onClick != null)
                : (that.onClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public final void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
        // Throws if a setter ran while the view was being bound.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // Each of these four lines multiplies by 31 and adds 0, which shifts the value without
        // adding any field.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + ((showDivider != null) ? showDivider.hashCode() : 0);
        result = 31 * result + ((text != null) ? text.hashCode() : 0);
        // Matching equals, onClick adds only 1 or 0, so models that differ only in a non-null
        // listener hash the same.
        result = 31 * result + ((onClick != null) ? 1 : 0);
        return result;
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder viewHolder, DataBindingEpoxyModel.DataBindingHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers the model and then runs the debug check that setters are not called after
        // adding.
        addWithDebugValidation(controller);
    }

    public final RessortBindingModelBuilder onClick(View.OnClickListener value) {
        onMutation();
        this.onClick = value;
        return this;
    }

    @Override
    public final String toString() {
        // Lists the three bound fields ahead of the superclass description.
        return "DataBindingRessortBindingModel_{"
                + "showDivider=" + this.showDivider
                + ", text=" + this.text
                + ", onClick=" + this.onClick
                + "}"
                + super.toString();
    }

}
