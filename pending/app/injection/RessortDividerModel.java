package app.injection;

import androidx.databinding.ViewDataBinding;

import de.svz.R;

/**
 * Divider model with no bound data, so binding and equality depend only on the base class.
 */
public final class RessortDividerModel extends com.airbnb.epoxy.h_2
        implements com.airbnb.epoxy.a0_2, RessortDividerModelBuilder {

    @Override
    public final void v(com.airbnb.epoxy.q_2 holder) {
        super.E((com.airbnb.epoxy.h_2.a_2) holder);
    }

    /**
     * No variables exist to bind, so this method does nothing whatever the previous model is.
     */
    @Override
    public final void D(ViewDataBinding dataBinding, com.airbnb.epoxy.s_2 previousModel) {
        if (!(previousModel instanceof RessortDividerModel)) {
            return;
        }

        RessortDividerModel that = (RessortDividerModel) previousModel;

    }

    @Override
    public final void C(ViewDataBinding viewDataBinding) {

    }

    @Override
    public final int m() {
        return R.layout.epoxy_layout_data_binding_ressort_divider;
    }

    @Override
    public final com.airbnb.epoxy.s_2 o(long id) {
        super.o(id);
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
        RessortDividerModel that = (RessortDividerModel) o;

        return true;
    }

    @Override
    public final void c(Object holder, int position) {
        w("The model was changed during the bind call.", position);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // Four constant zero terms on top of the base hash; since there are no fields, equal
        // models always hash equally.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        return result;
    }

    @Override
    public final void e(Object holder, int position) {
        w("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void g(com.airbnb.epoxy.n_2 controller) {
        controller.addInternal(this);
        h(controller);
    }

    /**
     * p() receives the string "divider" and returns this model for chaining.
     */
    public final RessortDividerModelBuilder divider() {
        p("divider");
        return this;
    }

    @Override
    public final String toString() {
        return "DataBindingRessortDividerBindingModel_{"
                + "}"
                + super.toString();
    }

    @Override
    public final void v(Object holder) {
        super.E((com.airbnb.epoxy.h_2.a_2) holder);
    }
}
