/*
 * Model for the drawer's logout row; view type 15 maps it to LogoutViewHolder, which takes no data
 * from the item.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

public final class LogoutItem extends ListItemModel
{
	public LogoutItem()
	{
	}


	@Override
	public int getViewType()
	{
		return 15;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		return new LogoutViewHolder( adapter, viewGroup );
	}
}
