/*
 * Binds a list of media items into RecyclerView cards that show a thumbnail, a title and the
 * item's validity window. Each bind sizes the card by the current scale, loads the thumbnail with
 * Glide and colors the title and the second line from the palette. Clicks go through the holder to
 * an optional ItemClickListener along with the adapter position.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.model.MediaDisplayModel;

public class SceneItemAdapter extends RecyclerView.Adapter<SceneItemAdapter.NextItemVH> {

    private final List<MediaDisplayModel> items;
    private final NexxLayout.Palette palette;
    private float scale = 1f;
    private ItemClickListener mClickListener;

    public SceneItemAdapter(List<MediaDisplayModel> items, NexxLayout.Palette palette) {
        this.items = items;
        this.palette = palette;
    }

    @NonNull
    @Override
    public NextItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_video_item, parent, false);
        return new NextItemVH(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull NextItemVH holder, int position) {
        // Dimension resources are multiplied by scale, so at scale 2 a 120 px tall, 160 px wide
        // item becomes 240 by 320 px; title and second line share that width.
        int height = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_height) * scale);
        int width = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_width) * scale);
        holder.thumb.getLayoutParams().height = height;
        holder.thumb.getLayoutParams().width = width;
        holder.title.getLayoutParams().width = width;
        holder.duration.getLayoutParams().width = width;

        // The title stays larger than the second line at any scale: 14 against 10 dip at scale 1,
        // 21 against 15 at scale 1.5.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        holder.duration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);

        holder.thumb.setContentDescription(items.get(position).getMedia().getThumbDescription());
        Glide.with(holder.thumb)
                .load(items.get(position).getThumb().getThumbUrl())
                .into(holder.thumb);
        holder.thumb.setContentDescription(items.get(position).getThumb().getDescription());
        holder.title.setText(items.get(position).getMedia().getTitle());
        // The second line joins the stream's valid-from and valid-to values around " - ", in the
        // form the model returns them.
        String text = items.get(position).getMedia().getOriginalResult().getStreamdata().getValidfrom()
                + " - "
                + items.get(position).getMedia().getOriginalResult().getStreamdata().getValidto()
                ;
        holder.duration.setText(text);
        // Title and second line take different palette colors, so the window reads as secondary
        // text.
        VideoControllerView.setTextViewFontColor(holder.title, palette);
        VideoControllerView.setTextViewSubtitleColor(holder.duration, palette);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class NextItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumb;
        public TextView title;
        public TextView duration;

        public NextItemVH(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.next_item_thumb);
            title =  itemView.findViewById(R.id.next_item_title);
            duration =  itemView.findViewById(R.id.next_item_duration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it can be RecyclerView.NO_POSITION while the
            // item is being removed.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
