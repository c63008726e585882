/*
 * Holds a page's row list together with a scroll target. The one-argument constructor uses -1 as
 * the target.
 */
package app.playlist.mapper;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import java.util.List;

/**
 * The rows of one ressort page, with where the list should scroll to when shown (-1: keep).
 */
public final class PageModel {
    public final List<ModelListAdapter.ListItemModel> items;
    public int scrollPosition;
    /**
     * Mutable and starts at 0; it is set alongside scrollPosition after the model is built.
     */
    public int scrollOffset;

    public PageModel(List<ModelListAdapter.ListItemModel> items) {
        this(items, -1);
    }

    public PageModel(List<ModelListAdapter.ListItemModel> items, int scrollPosition) {
        this.items = items;
        this.scrollPosition = scrollPosition;
    }
}
