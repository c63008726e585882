/*
 * Shows notification channels in a RecyclerView using three holder kinds chosen by
 * getItemViewType: plain channel rows, expandable rows whose grandchildren are inflated inline,
 * and group titles. Every clickable row shares one itemClickListener. A row's tag identifies the
 * clicked item: a CompoundTag for channel and grandchild rows, and an Integer position for
 * expandable rows. Binding reads state from the NotificationItem list and also writes to it:
 * disabled expandable rows are collapsed and their grandchildren unsubscribed. The items list must
 * be set before the RecyclerView asks for counts or types.
 */
package app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGrandchild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView;

import de.svz.R;

import java.util.List;

public final class NotificationAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Collapsed and expanded are separate view types, yet onCreateViewHolder gives both an
   * ExpandableHolder; expansion is rendered from the item's state at bind time.
   */
  private static final int ITEM_TYPE_DEFAULT = 0;

  private static final int ITEM_TYPE_EXPANDABLE_COLLAPSED = 1;

  private static final int ITEM_TYPE_EXPANDABLE_EXPANDED = 2;

  private static final int ITEM_TYPE_GROUP_TITLE = 3;

  /**
   * Must be assigned before the first layout; while it is null, getItemCount throws a
   * NullPointerException.
   */
  public List<NotificationItem> items;

  public View.OnClickListener itemClickListener;

  /**
   * Set in onCreateViewHolder and reused in onBindViewHolder to inflate grandchild rows. Any
   * holder being bound was created first, so the field is set by then.
   */
  public LayoutInflater inflater;

  public NotificationAdapter(final View.OnClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final int getItemViewType(int position) {
    // A channel child takes precedence over a group title. An expandable child maps to 2 or 1 by
    // its expanded state, a plain child maps to 0, a title-only item maps to 3, and anything else
    // falls back to 0.
    NotificationItem item = items.get(position);

    if (item.notificationChannelChild != null) {
      if (item.notificationChannelChild.getIsExpandable()) {
        if (item.notificationChannelChild.isExpanded()) {
          return ITEM_TYPE_EXPANDABLE_EXPANDED;
        } else {
          return ITEM_TYPE_EXPANDABLE_COLLAPSED;
        }
      } else {
        return ITEM_TYPE_DEFAULT;
      }
    } else if (item.notificationChannelGroupTitle != null) {
      return ITEM_TYPE_GROUP_TITLE;
    } else {
      return ITEM_TYPE_DEFAULT;
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ChannelHolder) {
      ChannelHolder channelHolder = ((ChannelHolder) holder);
      NotificationItem item = items.get(position);
      // Requires a non-null notificationChannel or notificationChannelChild; if both are null, the
      // child access throws. The channel, when present, supplies title, id and subscribed state.
      final String title =
          item.notificationChannel != null ? item.notificationChannel.title :
              item.notificationChannelChild.title;
      final String id =
          item.notificationChannel != null ? item.notificationChannel.id :
              item.notificationChannelChild.id;
      final boolean subscribed =
          item.notificationChannel != null ? item.notificationChannel.isSubscribed() :
              item.notificationChannelChild.isSubscribed();

      //make sure that there are no ghost listeners on recycled views
      channelHolder.itemView.setOnClickListener(null);

      channelHolder.title.setText(title);
      if (item.isEnabled()) {
        channelHolder.itemView.setOnClickListener(itemClickListener);
        CompoundTag tag =
            new CompoundTag(id, position, subscribed, channelHolder.toggle);
        channelHolder.itemView.setTag(tag);
        restoreText(channelHolder.title);
        channelHolder.toggle.setEnabled(true);
        channelHolder.toggle.setChecked(subscribed);
      } else {
        dimText(channelHolder.title);
        // Disabled rows still show the real subscription state, but the toggle is disabled and the
        // click listener stays cleared.
        channelHolder.toggle.setChecked(subscribed);
        channelHolder.toggle.setEnabled(false);
      }
      //add divider under very last item in list
      if (position == items.size() - 1) {
        channelHolder.lastItemDivider.setVisibility(View.VISIBLE);
      } else {
        channelHolder.lastItemDivider.setVisibility(View.GONE);
      }
    } else if (holder instanceof ExpandableHolder) {
      ExpandableHolder expandableHolder = ((ExpandableHolder) holder);
      NotificationItem item = items.get(position);

      if (item.notificationChannelChild != null) {
        expandableHolder.title.setText(item.notificationChannelChild.title);
      } else {
        return; //we should never arrive here
      }

      if (item.isEnabled()) {
        expandableHolder.itemView.setOnClickListener(itemClickListener);
        // Expandable rows carry a plain Integer position as their tag, which differs in type from
        // the CompoundTag on channel rows.
        expandableHolder.itemView.setTag(position);
        restoreText(expandableHolder.title);
      } else {
        expandableHolder.itemView.setOnClickListener(null);
        expandableHolder.itemView.setTag(null);
        dimText(expandableHolder.title);
        // Changes the model, not just the view: a disabled group is forced to collapse, and each
        // subscribed grandchild is set to unsubscribed, so the change remains in items after
        // binding.
        item.notificationChannelChild.setExpanded(false);
        //a disabled group cannot contain any checked channels
        for(NotificationChannelGrandchild grandchild : item.notificationChannelChild.children) {
          if(grandchild.isSubscribed()) {
            grandchild.setSubscribed(false);
          }
        }
      }

      if (item.notificationChannelChild.isExpanded()) {
        // Clears old sub-rows first so that a recycled or rebound holder does not pile up
        // duplicates; each grandchild row is inflated again on every bind.
        expandableHolder.subItemList.removeAllViews();
        for (NotificationChannelGrandchild grandchild : item.notificationChannelChild.children) {
          View view = inflater.inflate(R.layout.list_item_notification_channel, null);
          view.setOnClickListener(itemClickListener);
          TextView titleView = (TextView) view.findViewById(R.id.list_item_notification_channel_title);
          SwitchCompat toggle = (SwitchCompat) view.findViewById(R.id.list_item_notification_channel_toggle);
          titleView.setText(grandchild.title);
          // Grandchild tags use the parent row's position together with the grandchild's own id.
          view.setTag(new CompoundTag(grandchild.id, position, grandchild.isSubscribed(), toggle));
          titleView.setAlpha(1f);
          toggle.setChecked(grandchild.isSubscribed());
          expandableHolder.subItemList.addView(view);
          // Set inside the loop, so an expanded group with no children keeps whatever chevron the
          // holder had before.
          expandableHolder.chevron.setImageResource(R.drawable.ic_chevron_down_gray);
        }
        expandableHolder.subItemList.setVisibility(View.VISIBLE);
      } else {
        expandableHolder.chevron.setImageResource(R.drawable.ic_chevron_right_gray);
        expandableHolder.subItemList.setVisibility(View.GONE);
      }
    } else if (holder instanceof GroupTitleHolder) {
      GroupTitleHolder groupTitleHolder = ((GroupTitleHolder) holder);
      NotificationItem item = items.get(position);
      if (item.notificationChannelGroupTitle != null) {
        groupTitleHolder.groupTitle.setText(item.notificationChannelGroupTitle.notificationGroupTitle);
      } else {
        return; //we should never arrive here
      }
      if (item.isEnabled()) {
        restoreText(groupTitleHolder.groupTitle);
      } else {
        dimText(groupTitleHolder.groupTitle);
      }

      // Only the first row hides its top spacer; every later group title shows it.
      if (position == 0) {
        groupTitleHolder.topDivider.setVisibility(View.GONE);
      } else {
        groupTitleHolder.topDivider.setVisibility(View.VISIBLE);
      }

    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Refreshed on every create, from the parent's context.
    inflater = LayoutInflater.from(parent.getContext());
    View view;

    switch (viewType) {
      case ITEM_TYPE_EXPANDABLE_COLLAPSED:
      case ITEM_TYPE_EXPANDABLE_EXPANDED:
        view = inflater.inflate(R.layout.list_item_notification_expandable, parent, false);
        return new ExpandableHolder(view);
      case ITEM_TYPE_GROUP_TITLE:
        view = inflater.inflate(R.layout.list_item_notification_group_title, parent, false);
        return new GroupTitleHolder(view);
      // Also catches any view type not listed above.
      default: //covers ITEM_TYPE_DEFAULT
        view = inflater.inflate(R.layout.list_item_notification_channel, parent, false);
        return new ChannelHolder(view);
    }
  }

  public final void dimText(TextView text) {
    // Alpha 0.3 marks disabled rows; restoreText sets 1.0.
    text.setAlpha(.3f);
  }

  public final void restoreText(TextView text) {
    text.setAlpha(1f);
  }

  public final class ChannelHolder extends RecyclerView.ViewHolder {
    public CustomTextView title;

    public SwitchCompat toggle;

    public Space lastItemDivider;

    /**
     * Looks up the title, toggle and trailing spacer once per holder so binding does not search
     * the view tree again.
     */
    public ChannelHolder(View view) {
      super(view);
      title = view.findViewById(R.id.list_item_notification_channel_title);
      toggle = view.findViewById(R.id.list_item_notification_channel_toggle);
      lastItemDivider = view.findViewById(R.id.last_item_divider);
    }
  }

  public final class ExpandableHolder extends RecyclerView.ViewHolder {
    public LinearLayout subItemList;

    public TextView title;

    public ImageView chevron;

    public ExpandableHolder(View view) {
      super(view);
      subItemList = view.findViewById(R.id.sub_item_list);
      title = view.findViewById(R.id.title);
      chevron = view.findViewById(R.id.chevron);
    }

  }

  public final class GroupTitleHolder extends RecyclerView.ViewHolder {
    public CustomTextView groupTitle;

    public Space topDivider;

    public GroupTitleHolder(View view) {
      super(view);
      groupTitle = view.findViewById(R.id.list_item_notification_channel_group_title);
      topDivider = view.findViewById(R.id.list_item_notification_channel_top_divider);
    }
  }
}
