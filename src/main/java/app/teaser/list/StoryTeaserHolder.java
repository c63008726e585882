/*
 * Binds a row holding a horizontal carousel of story teaser images. Each bind records a "carousel
 * visible" event through the item's listener, then builds a fresh StoryAdapter over the item's
 * story teasers. The inner adapter loads each thumbnail with Picasso and tags the thumbnail with
 * the full list and its index. Taps go to the outer adapter's shared click listener, but only for
 * stories that have a link.
 */
package app.teaser.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import app.base.BaseFragment;
import app.list.items.RootStoriesItem;
import app.list.items.StoryTeasersPage;

import de.svz.R;

import com.squareup.picasso.Picasso;

import java.util.List;

public final class StoryTeaserHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder {

    /**
     * Field initializers run after the super constructor, so itemView is already inflated here.
     */
    public final RecyclerView storiesRecyclerView = itemView.findViewById(R.id.storiesRecyclerView);
    public final View.OnClickListener clickListener;

    public StoryTeaserHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_story_teaser, parent, false));
        clickListener = adapter.itemClickListener;
    }

    @Override
    public void bind(ModelListAdapter.ListItemModel v_, int i) {
        RootStoriesItem v = (RootStoriesItem) v_;
        // The listener is cast to BaseFragment to send the tracking event; without a listener no
        // event is sent.
        if (v.listener!=null){
            ((BaseFragment) v.listener).trackEvent2("karussell_sichtbar", "karussell", "sichtbar", "undefined", "");
        }
        // A new adapter and layout manager are set on every bind, so a recycled row always shows
        // the current item's stories.
        StoryAdapter adapter = new StoryAdapter(v.rootStories.storyTeaser);
        storiesRecyclerView.setLayoutManager(new LinearLayoutManager(
                storiesRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Only the decoration at index 0 is removed, if any, before the adapter is attached.
        if (storiesRecyclerView.getItemDecorationCount() > 0) {
            storiesRecyclerView.removeItemDecorationAt(0);
        }
        storiesRecyclerView.setAdapter(adapter);
    }

    /**
     * Inner adapter over one list of story teasers, one image holder per story.
     */
    public final class StoryAdapter extends RecyclerView.Adapter {
        public final List<StoryTeaser> teasers;

        public StoryAdapter(List<StoryTeaser> teasers) {
            this.teasers = teasers;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_story_teaser_image, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ImageHolder h = (ImageHolder) holder;
            StoryTeaser teaser = teasers.get(i);

            ImageView imageView = h.thumbnail;
            String storyUrl = teaser.teaserImg;
            // Loads the teaser image URL into the thumbnail with no callback.
            Picasso.get().load(storyUrl).into(imageView, null);

            // Tagging with the whole list and the position lets the click handler open the stories
            // starting at the tapped one. For example, tapping the third image gives index 2.
            h.itemView.setTag(new StoryTeasersPage(teasers, i));
            // Stories with a null or empty link get no click listener, which also clears a
            // listener left over on a recycled view.
            h.itemView.setOnClickListener(TextUtils.isEmpty(teaser.link) ? null : clickListener);
        }

        @Override
        public int getItemCount() {
            return teasers.size();
        }

        public final class ImageHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbnail;

            public ImageHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
            }
        }
    }
}
