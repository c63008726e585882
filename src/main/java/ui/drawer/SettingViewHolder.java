/*
 * Renders a setting's icon and title in the same layout as the plain ressort row. The tag and the
 * click listener go on the title view only, so taps elsewhere on the row are not routed to the
 * listener.
 */
package ui.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public final class SettingViewHolder extends RecyclerView.ViewHolder implements ItemBinder
{
	public View.OnClickListener clickListener;
	public IconTextView	iconTextView;
	public TextView	titleView;

	public SettingViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		super( adapter.inflater.inflate( R.layout.list_item_drawer, viewGroup, false ) );

		iconTextView	= itemView.findViewById( R.id.iconTextView );
		titleView	= itemView.findViewById( R.id.title );
		clickListener	= adapter.itemClickListener;
	}


	@Override
	public void bind( ListItemModel listItemModel, int pos )
	{
		SettingItem item = (SettingItem) listItemModel;

		// Visibility is never changed here, so the icon view keeps its layout's visibility, and an
		// empty icon code is passed on as is.
		iconTextView.setIconCode( item.setting.icon );

		titleView.setText( item.title );
		titleView.setTag( item );
		titleView.setOnClickListener( clickListener );
	}
}
