/*
 * Model for an empty spacer row with view type 16. It carries no data, and SpaceViewHolder
 * inflates a spacer layout for it.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

public final class SpaceItem extends ListItemModel
{
	public SpaceItem()
	{
	}


	@Override
	public int getViewType()
	{
		return 16;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		return new SpaceViewHolder( adapter, viewGroup );
	}
}
