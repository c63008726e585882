/*
 * Binds a list of media items into thumbnail cards for a RecyclerView and marks one fixed position
 * as selected. onBindViewHolder sizes each card by the current scale, loads the thumbnail with
 * Glide and sets a label taken from the container purpose or the title. The selected card gets the
 * palette accent color and a stroked border. Clicks pass through the holder to an optional
 * ItemClickListener.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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

public class RackAlternativeItemAdapter extends RecyclerView.Adapter<RackAlternativeItemAdapter.NextItemVH> {

    private final List<MediaDisplayModel> items;
    private final NexxLayout.Palette palette;
    /**
     * Set once in the constructor, so the highlighted card does not change for the life of the
     * adapter.
     */
    private final int selectedPosition;
    private float scale = 1f;
    private ItemClickListener mClickListener;

    public RackAlternativeItemAdapter(List<MediaDisplayModel> items, int selectedPosition, NexxLayout.Palette palette) {
        this.items = items;
        this.selectedPosition = selectedPosition;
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

        // Sizes come from dimension resources multiplied by scale; with a 160 px width and scale
        // 1.5 the thumbnail and label become 240 px wide. setScale affects only cards bound after
        // it is called.
        int height = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_height) * scale);
        int width = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_width) * scale);
        holder.thumb.getLayoutParams().height = height;
        holder.thumb.getLayoutParams().width = width;

        holder.duration.getLayoutParams().width = width;
        // 14 dip at scale 1 becomes 21 dip at scale 1.5.
        holder.duration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);

        MediaDisplayModel mediaDisplayModel = items.get(position);
        Glide.with(holder.thumb)
                .load(mediaDisplayModel.getThumb().getThumbUrl())
                .into(holder.thumb);
        holder.thumb.setContentDescription(mediaDisplayModel.getThumb().getDescription());
        String text = mediaDisplayModel.getMedia().getOriginalResult().getGeneral().getContainerPurpose();
         // TextUtils.isEmpty treats null and "" alike, so an item with no container purpose shows
         // its title.
         if (TextUtils.isEmpty(text)) {
             text = mediaDisplayModel.getMedia().getTitle();
         }
         holder.duration.setText(text);
        VideoControllerView.setTextViewFontColor(holder.duration, palette);
        // Both branches set color and foreground because holders are recycled: without the reset,
        // a card reused at another position would keep the accent border.
        if (position == selectedPosition) {
            holder.duration.setTextColor(palette.getAccentColor());
            GradientDrawable gradientDrawable = new GradientDrawable();
            int strokeWidth = holder.duration.getResources().getDimensionPixelOffset(R.dimen.default_card_stroke_width);
            gradientDrawable.setStroke(strokeWidth, palette.getAccentColor());
            holder.thumb.setForeground(gradientDrawable);
        } else {
            VideoControllerView.setTextViewFontColor(holder.duration, palette);
            holder.thumb.setForeground(null);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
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
