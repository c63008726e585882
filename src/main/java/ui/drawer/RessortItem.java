/*
 * Model for a plain, non-expandable ressort row with view type 17. RessortViewHolder reads the
 * ConfigMenuRessort's icon and title from it when binding.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

public final class RessortItem extends ListItemModel
{
	public final ConfigMenuRessort ressort;


	public RessortItem( ConfigMenuRessort ressort )
	{
		this.ressort = ressort;
	}


	@Override
	public int getViewType()
	{
		return 17;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		return new RessortViewHolder( adapter, viewGroup );
	}
}
