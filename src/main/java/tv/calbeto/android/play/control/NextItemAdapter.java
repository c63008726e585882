/*
 * Binds a list of upcoming media items to RecyclerView rows, each showing a thumbnail, a title and
 * a second line. Row layout and sizes depend on whether the device is a TV. Thumbnails load
 * through Glide, and text colors come from the palette given at construction. Clicks are forwarded
 * with the row's adapter position to an optional listener, and focused rows grow slightly.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.model.MediaDisplayModel;

public class NextItemAdapter extends RecyclerView.Adapter<NextItemAdapter.NextItemVH> {
  private final NexxLayout.Palette palette;
  private final List<MediaDisplayModel> items;
  private final String subtitleMode;
  private final LayoutInflater mInflater;
  private ItemClickListener mClickListener;
  /**
   * Read only in onBindViewHolder on non-TV devices, so a change through setScale affects rows
   * bound afterward; call notifyDataSetChanged() to resize rows already on screen.
   */
  private float scale = 1.0f;

  public NextItemAdapter(Context context, List<MediaDisplayModel> items, String subtitleMode,
    NexxLayout.Palette palette) {
    this.mInflater = LayoutInflater.from(context);
    this.items = items;
    this.subtitleMode = subtitleMode;
    this.palette = palette;
  }

  // inflates the row layout from xml when needed
  @Override
  public NextItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
    int id = DeviceManager.getInstance().isTV() ? R.layout.tv_next_video_item : R.layout.next_video_item;
    View view = mInflater.inflate(id, parent, false);
    return new NextItemVH(view);
  }

  // binds the data to the views in each row
  @Override
  public void onBindViewHolder(NextItemVH holder, int position) {
    if (DeviceManager.getInstance().isTV()) {
      // Layout params are in pixels, so TV thumbnails are a fixed 640 by 360 pixels, and scale is
      // ignored.
      holder.thumb.getLayoutParams().height = 360;
      holder.thumb.getLayoutParams().width = 640;
    } else {
      int height = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_height) * scale);
      int width = (int) (holder.thumb.getResources().getDimension(R.dimen.adapter_item_width) * scale);
      holder.thumb.getLayoutParams().height = height;
      holder.thumb.getLayoutParams().width = width;
      // Title and subtitle take the thumbnail width so their text lines up under the image.
      holder.title.getLayoutParams().width = width;
      holder.subtitle.getLayoutParams().width = width;
      // Text sizes scale from base values of 14 and 10 dip; with scale 1.5 the title is 21 dip and
      // the subtitle is 15 dip.
      holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 14);
      holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
    }
    Glide.with(holder.thumb)
      .load(items.get(position).getThumb().getThumbUrl())
      .into(holder.thumb);
    holder.thumb.setContentDescription(items.get(position).getThumb().getDescription());
    holder.title.setText(items.get(position).getMedia().getTitle());
    // subtitleMode decides which text the media gives as its second line.
    holder.subtitle.setText(items.get(position).getMedia().getSecondLine(subtitleMode));
    VideoControllerView.setTextViewFontColor(holder.title, palette);
    VideoControllerView.setTextViewSubtitleColor(holder.subtitle, palette);
    // A new focus listener is set on every bind, replacing the one from the item's earlier
    // position. The row grows to 110 percent while focused and returns to full size when focus
    // leaves.
    holder.itemView.setOnFocusChangeListener((view, b) -> {
      view.animate().scaleX((b ? 1.1f : 1.0f));
      view.animate().scaleY((b ? 1.1f : 1.0f));
    });
  }

  // total number of rows
  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  // stores and recycles views as they are scrolled off screen
  public class NextItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView thumb;
    public TextView title;
    public TextView subtitle;

    public NextItemVH(View itemView) {
      super(itemView);
      thumb = itemView.findViewById(R.id.next_item_thumb);
      title = itemView.findViewById(R.id.next_item_title);
      subtitle = itemView.findViewById(R.id.next_item_subtitle);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition() can be RecyclerView.NO_POSITION when the holder is no longer bound,
      // so the listener may receive -1.
      if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
    }
  }

  // allows clicks events to be caught
  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  // receives clicks on items
  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }
}
