/*
 * Renders the fixed "Abmelden" title in the meta row layout. Only the title view, not the whole
 * row, carries the item tag and the adapter's click listener.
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

public final class LogoutViewHolder extends RecyclerView.ViewHolder implements ItemBinder
{
	public View.OnClickListener	clickListener;
	public TextView	titleView;

	public LogoutViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		super( adapter.inflater.inflate( R.layout.list_item_drawer_meta, viewGroup, false ) );

		titleView	= itemView.findViewById( R.id.title );
		clickListener	= adapter.itemClickListener;
	}


	@Override
	public void bind( ListItemModel listItemModel, int pos )
	{
		LogoutItem item = (LogoutItem) listItemModel;
		titleView.setText( "Abmelden" );
		titleView.setTag( item );
		// Tag and listener are set on every bind, so a recycled holder always carries the item it
		// currently shows.
		titleView.setOnClickListener( clickListener );
	}
}
