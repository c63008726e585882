/*
 * Model for a meta link row with view type 13; the constructor leaves link null, and it must be
 * set before binding because MetaLinkViewHolder reads link.title.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

public final class MetaLinkItem extends ListItemModel
{
	public ConfigMenuMetaLink link;


	public MetaLinkItem()
	{
	}


	@Override
	public int getViewType()
	{
		return 13;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		return new MetaLinkViewHolder( adapter, viewGroup );
	}
}
