/*
 * Maps layout resource ids to binding classes for seven data-binding layouts. layoutIds first
 * turns a root view's layout id into an internal id from 1 to 7. That id picks the binding class
 * and the root tag the view must carry, and it indexes LAYOUT_NAMES when getLayoutId turns a tag
 * back into a layout id. BR_NAMES turns binding variable ids into names, and collectDependencies
 * supplies the two library mappers.
 */
package com.fenrevia.noz_shz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.CollapsibleLabelBinding;
import app.ui.binding.DraggableItemBinding;
import app.ui.binding.NotificationChannelItemBinding;
import app.ui.binding.SelectableRowBinding;
import app.ui.binding.TextItemBinding;
import app.ui.binding.UpdateAppDialogBinding;
import app.ui.binding.WelcomeDialogBinding;

import de.svz.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
     * getDataBinder treats as unknown. Each id is also its layout's index in LAYOUT_NAMES.
     */
    private static final int LAYOUT_EPOXYLAYOUTDATABINDINGRESSORT = 1;
    private static final int LAYOUT_EPOXYLAYOUTDATABINDINGRESSORTDIVIDER = 2;
    private static final int LAYOUT_EPOXYLAYOUTDATABINDINGRESSORTHEADER = 3;
    private static final int LAYOUT_EPOXYLAYOUTDATABINDINGSECTIONHEADER = 4;
    private static final int LAYOUT_EPOXYLAYOUTDATABINDINGSELECTEDRESSORT = 5;
    private static final int LAYOUT_LISTITEMUPDATEAPP = 6;

    private static final int LAYOUT_LISTITEMWELCOMEMESSAGE = 7;
    /**
     * Keyed by R.layout id with the internal id as value; the capacity of 7 matches the seven
     * entries put below.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        layoutIds.put(R.layout.epoxy_layout_data_binding_ressort, LAYOUT_EPOXYLAYOUTDATABINDINGRESSORT);
        layoutIds.put(R.layout.epoxy_layout_data_binding_ressort_divider, LAYOUT_EPOXYLAYOUTDATABINDINGRESSORTDIVIDER);
        layoutIds.put(R.layout.epoxy_layout_data_binding_ressort_header, LAYOUT_EPOXYLAYOUTDATABINDINGRESSORTHEADER);
        layoutIds.put(R.layout.epoxy_layout_data_binding_section_header, LAYOUT_EPOXYLAYOUTDATABINDINGSECTIONHEADER);
        layoutIds.put(R.layout.epoxy_layout_data_binding_selected_ressort, LAYOUT_EPOXYLAYOUTDATABINDINGSELECTEDRESSORT);
        layoutIds.put(R.layout.list_item_update_app, LAYOUT_LISTITEMUPDATEAPP);
        layoutIds.put(R.layout.list_item_welcome_message, LAYOUT_LISTITEMWELCOMEMESSAGE);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int internalId) {
        // An unknown layout gets 0 here, and the method returns null without reading the tag.
        int localizedLayoutId = layoutIds.get(internalId);
        if (localizedLayoutId > 0) {
            // A known layout whose root has no tag fails with RuntimeException rather than the
            // per-layout IllegalArgumentException below.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_EPOXYLAYOUTDATABINDINGRESSORT: {
                    // Each case accepts only the root tag layout/<name>_0 and otherwise throws
                    // IllegalArgumentException naming the received tag. The binding class is fixed
                    // per layout; for example, list_item_update_app gives UpdateAppDialogBinding.
                    if ("layout/epoxy_layout_data_binding_ressort_0".equals(tag)) {
                        return new SelectableRowBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_ressort is invalid. Received: " + tag);
                }
                case LAYOUT_EPOXYLAYOUTDATABINDINGRESSORTDIVIDER: {
                    if ("layout/epoxy_layout_data_binding_ressort_divider_0".equals(tag)) {
                        return new NotificationChannelItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_ressort_divider is invalid. Received: " + tag);
                }
                case LAYOUT_EPOXYLAYOUTDATABINDINGRESSORTHEADER: {
                    if ("layout/epoxy_layout_data_binding_ressort_header_0".equals(tag)) {
                        return new TextItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_ressort_header is invalid. Received: " + tag);
                }
                case LAYOUT_EPOXYLAYOUTDATABINDINGSECTIONHEADER: {
                    if ("layout/epoxy_layout_data_binding_section_header_0".equals(tag)) {
                        return new CollapsibleLabelBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_section_header is invalid. Received: " + tag);
                }
                case LAYOUT_EPOXYLAYOUTDATABINDINGSELECTEDRESSORT: {
                    if ("layout/epoxy_layout_data_binding_selected_ressort_0".equals(tag)) {
                        return new DraggableItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_selected_ressort is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMUPDATEAPP: {
                    if ("layout/list_item_update_app_0".equals(tag)) {
                        return new UpdateAppDialogBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_update_app is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMWELCOMEMESSAGE: {
                    if ("layout/list_item_welcome_message_0".equals(tag)) {
                        return new WelcomeDialogBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_welcome_message is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * None of these layouts has a merge root, so there is never a binding for several views.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * The layout id for a root tag such as "layout/list_item_update_app_0"; 0 when unknown.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Scans every entry, rebuilding each expected tag from LAYOUT_NAMES by internal id. For
        // example, internal id 6 gives layout/list_item_update_app_0, which returns
        // R.layout.list_item_update_app.
        for (int i = 0; i < layoutIds.size(); i++) {
            int layoutId = layoutIds.keyAt(i);
            if (tag.equals("layout/" + LAYOUT_NAMES[layoutIds.valueAt(i)] + "_0")) {
                return layoutId;
            }
        }
        return 0;
    }

    /** Names of the binding variables by id (0 is the "all variables" id). */
    @Override
    public final String convertBrIdToString(int localId) {
        // Ids outside 0 to 4 give null; for example, 3 gives showDivider.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    /**
     * Index 0 is null because no internal id is 0, and the order must stay in step with the
     * LAYOUT_ constants.
     */
    private static final String[] LAYOUT_NAMES = {null, "epoxy_layout_data_binding_ressort", "epoxy_layout_data_binding_ressort_divider",
            "epoxy_layout_data_binding_ressort_header", "epoxy_layout_data_binding_section_header",
            "epoxy_layout_data_binding_selected_ressort", "list_item_update_app", "list_item_welcome_message"};

    /**
     * Each name sits at the index convertBrIdToString is asked for.
     */
    private static final String[] BR_NAMES = {"_all", "visible", "onClick", "showDivider", "text"};

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Builds new mapper instances for the androidx base adapters and the Epoxy data-binding
        // library on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
        return result;
    }
}
