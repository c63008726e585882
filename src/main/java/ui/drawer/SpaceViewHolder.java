/*
 * Inflates the spacer layout once. bind only casts the model, so a model of another type throws
 * ClassCastException, and no view is updated.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public final class SpaceViewHolder extends RecyclerView.ViewHolder implements ItemBinder
{
	public SpaceViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		super( adapter.inflater.inflate( R.layout.list_item_drawer_space, viewGroup, false ) );
	}


	@Override
	public void bind( ListItemModel listItemModel, int pos )
	{
		SpaceItem item = (SpaceItem) listItemModel;
	}
}
