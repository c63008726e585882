/*
 * Renders a meta link's title in the same layout as the logout row; each bind tags the title view
 * with the item and attaches the adapter's shared click listener.
 */
package ui.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public final class MetaLinkViewHolder extends RecyclerView.ViewHolder implements ItemBinder
{
	public View.OnClickListener	clickListener;
	public TextView	titleView;

	public MetaLinkViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		super( adapter.inflater.inflate( R.layout.list_item_drawer_meta, viewGroup, false ) );

		titleView	= itemView.findViewById( R.id.title );
		clickListener	= adapter.itemClickListener;
	}


	@Override
	public void bind( ListItemModel listItemModel, int pos )
	{
		MetaLinkItem item = (MetaLinkItem) listItemModel;
		// If link was never assigned, this line throws NullPointerException.
		titleView.setText( item.link.title );
		titleView.setTag( item );
		titleView.setOnClickListener( clickListener );
	}
}
