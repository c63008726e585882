/*
 * Binds a ressort's icon and title into the plain drawer row. Here the whole item view is tagged
 * with the model and receives the adapter's click listener.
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

public final class RessortViewHolder extends RecyclerView.ViewHolder implements ItemBinder
{
	public View.OnClickListener clickListener;
	public IconTextView	iconTextView;
	public TextView	titleView;

	public RessortViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		super( adapter.inflater.inflate( R.layout.list_item_drawer, viewGroup, false ) );

		iconTextView	= itemView.findViewById( R.id.iconTextView );
		titleView	= itemView.findViewById( R.id.title );
		clickListener	= adapter.itemClickListener;
	}


	@Override
	public void bind( ListItemModel listItemModel, int pos )
	{
		RessortItem item = (RessortItem) listItemModel;

		if( item.ressort.icon.isEmpty() )
			iconTextView.setVisibility( View.GONE );
		else
		{
			// Visibility is reset explicitly because a recycled holder may still be GONE from an
			// earlier item that had an empty icon.
			iconTextView.setVisibility( View.VISIBLE );
			iconTextView.setIconCode( item.ressort.icon );
		}

		titleView.setText( item.ressort.title );
		// The tag lets the shared click listener identify which RessortItem was tapped.
		itemView.setTag( item );
		itemView.setOnClickListener( clickListener );
	}
}
