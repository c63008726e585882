/*
 * Represents a ressort divider row in an Epoxy list with the same bind-time mutation checks as the
 * row model. It carries no data, so both data-binding methods set nothing. Its equality and hash
 * reduce to the superclass state. divider() gives every such model the fixed id "divider".
 */
package app.injection;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import de.svz.R;

public final class RessortDividerModel extends DataBindingEpoxyModel
        implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, RessortDividerModelBuilder {

    @Override
    public final void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel<?> previousModel) {
        // With no variables there is nothing to diff; the type check and cast have no effect on
        // the binding.
        if (!(previousModel instanceof RessortDividerModel)) {
            return;
        }

        RessortDividerModel that = (RessortDividerModel) previousModel;

    }

    /**
     * A full bind sets no variables, so this layout needs no data-binding variables.
     */
    @Override
    public final void setDataBindingVariables(ViewDataBinding viewDataBinding) {

    }

    @Override
    public final int getDefaultLayout() {
        // Only the layout resource sets this row apart from other models.
        return R.layout.epoxy_layout_data_binding_ressort_divider;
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
        if (!(o instanceof RessortDividerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        // With no fields of its own, equality depends only on the superclass comparison above.
        RessortDividerModel that = (RessortDividerModel) o;

        return true;
    }

    @Override
    public final void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // These four terms multiply by 31 and add 0, so the hash follows the superclass hash
        // alone.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        return result;
    }

    @Override
    public final void handlePreBind(EpoxyViewHolder viewHolder, DataBindingEpoxyModel.DataBindingHolder holder, int position) {
        // Throws if the model changed between being added and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adds the model and then enables the debug check against later changes.
        addWithDebugValidation(controller);
    }

    /**
     * Gives the model the id "divider" and returns it for chaining.
     */
    public final RessortDividerModelBuilder divider() {
        // Every model built through this method gets the same id, so models created this way
        // cannot be told apart by id.
        id("divider");
        return this;
    }

    @Override
    public final String toString() {
        return "DataBindingRessortDividerBindingModel_{"
                + "}"
                + super.toString();
    }

}
