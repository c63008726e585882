/*
 * Pairs an ApiRootStories object with a BaseView listener for a row built by StoryTeaserHolder
 * under view type 5. No label is set.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import mvp.BaseView;
import app.teaser.list.StoryTeaserHolder;

public final class RootStoriesItem extends ListItemModel {
    public final ApiRootStories rootStories;
    public final BaseView listener;
    
    public RootStoriesItem(ApiRootStories rootStories, BaseView listener) {
        this.rootStories = rootStories;
        // The listener is held by a strong reference for as long as this item exists.
        this.listener = listener;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new StoryTeaserHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 5;
    }
    
}
