package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.c1login.DisplayUtils;

import com.fenrevia.noz_shz.froomle.ImpressionEvent;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ImpressionCache;

import de.svz.R;

import java.util.stream.Collectors;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import crash.CrashReporter;
import logging.Logger;

/**
 * RecyclerView.Adapter for {@link ListItemModel}s.
 */
public final class ModelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public LayoutInflater inflater;
    public Hashtable<Integer, ListItemModel> registry;

    public final View.OnClickListener itemClickListener;

    public List<ListItemModel> items;

    public final int screenWidth;
    public final int screenHeight;

    /**
     * Constructor.
     *
     * @param items             Models to show
     * @param context           Context
     * @param itemClickListener Click listener for the items
     */
    public ModelListAdapter(List<ListItemModel> items, Context context, View.OnClickListener itemClickListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        this.screenWidth = DisplayUtils.getScreenWidth(context);
        this.screenHeight = DisplayUtils.getScreenHeight(context);

        HashMap<String, List<ImpressionEvent>> h = ImpressionCache.impressions;

        // Card width is the screen width minus twice the list padding and twice the card margin,
        // e.g. 1080 - 2*16 - 2*8 = 1032 px.
        int m = (int) context.getResources().getDimension(R.dimen.article_card_margin);
        int w = (DisplayUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.article_list_padding) * 2) - m * 2;

        // 16:9 layout params, not applied to any view
        RelativeLayout.LayoutParams asra = new RelativeLayout.LayoutParams(w, (int) ((w * 9) / 16));

        asra.leftMargin = m;


        this.itemClickListener = itemClickListener;
        this.context = context;
        registry = new Hashtable<Integer, ListItemModel>();
        // The registry must be filled before the first onCreateViewHolder, which looks up models
        // by view type.
        rebuildRegistry();
    }

    /**
     * Causes registry being rebuilt and is followed by {@link #notifyDataSetChanged()}.
     */
    public void refresh() {
        rebuildRegistry();
        notifyDataSetChanged();
    }

    /**
     * Keeps the first model per view type; that model is used to create holders for every item of
     * that type.
     */
    public void rebuildRegistry() {
        registry.clear();

        for (ListItemModel m : items) {
            if (!registry.containsKey(m.getViewType())) {
                registry.put(m.getViewType(), m);
            }
        }
    }

    /**
     * Binds the position of the view created by {@link #onCreateViewHolder(ViewGroup, int)}.
     *
     * @param holder   Container for views
     * @param position Position
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBinder<ModelListAdapter.ListItemModel> binder = (ItemBinder<ListItemModel>) holder;

        ListItemModel model = items.get(position);
        // The shared model is updated with the bound position, so the position reflects the most
        // recent bind.
        model.position = position;

        binder.bind(model, position);
    }

    /**
     * Creates the view according to {@link #getItemViewType(int)}
     *
     * @param parent   Parent
     * @param viewType Type of the view
     * @return View {@link RecyclerView.ViewHolder}
     */
    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that appears only after items change needs refresh(), otherwise no model is
        // found here.
        ListItemModel model = registry.get(viewType);

        if (model != null) {
            return model.createViewHolder(this, parent);
        }

        // no model registered for this view type: report it and show an error item
        Logger.tree.e("model is null, viewType is %s", viewType);
        try {
            String msg = "model is null, viewType is " + viewType;
            // The registry contents are logged alongside the exception to show which view types
            // were known.
            String registry = "registry=[" + (String) this.registry.entrySet().stream().map(KeyValueMapper.entryMapper).collect(Collectors.joining(", ")) + "]";

            CrashReporter reporter = CrashReporter.getInstance();
            reporter.log(registry);
            reporter.recordException(new Throwable(msg));
        } catch (Exception e) {
            Logger.logException(e);
        }

        // Returns an error row instead of null, because RecyclerView does not accept a null
        // holder.
        return new ErrorViewHolder(this, parent);
    }

    /**
     * Gets the size of {@link #items}.
     *
     * @return Size of {@link #items}
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the view_type specific to the position.
     *
     * @param position Position
     * @return View_type specific to the position
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Category of view.
     */
    public static abstract class ListItemModel<T extends RecyclerView.ViewHolder & ItemBinder> {
        /**
         * Label of the view element.
         */
        public String label;

        /**
         * Position in the list, set when bound.
         */
        public int position;

        /**
         * Teaser size of the row ("big", "small"), set by the list builder.
         */
        public String size;

        /**
         * Returns the view type.
         *
         * @return View_type.
         */
        public abstract int getViewType();

        /**
         * Category of view.
         *
         * @param parent    Adapter creating the holder
         * @param viewGroup Parent of child
         * @return Container for a view
         */
        public abstract T createViewHolder(ModelListAdapter parent, ViewGroup viewGroup);
    }

    /**
     * Binds a model to a view holder.
     *
     * @param <T> Type of the model
     */
    public interface ItemBinder<T extends ListItemModel> {

        /**
         * Bind data.
         *
         * @param model    Model
         * @param position Position
         */
        void bind(T model, int position);
    }
}
