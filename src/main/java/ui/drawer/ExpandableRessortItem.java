/*
 * Builds the list model for a drawer section that can expand. The constructor builds a RessortNode
 * tree mirroring ressort.children, and the view type is derived from depth. The copy constructor
 * keeps the same children list and nodes and changes only expanded, so node expansion state is
 * shared between copies.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableRessortItem extends ListItemModel
{
	public final ConfigMenuRessort	ressort;
	public final boolean		expanded;
	public final int		depth;
	/**
	 * Null when ressort.children is null; otherwise it holds one node per child, in order.
	 */
	public List<RessortNode>	children;


	@SuppressWarnings("CopyConstructorMissesField")
	public ExpandableRessortItem( ExpandableRessortItem other, boolean positionExpanded )
	{
		ressort		= other.ressort;
		// The list reference is shared with the original, not copied.
		children	= other.children;
		expanded	= positionExpanded;
		depth		= other.depth;
	}


	public ExpandableRessortItem( ConfigMenuRessort ressort, int depth )
	{
		this.ressort	= ressort;
		this.expanded	= false;
		this.depth	= depth;
		if( ressort.children != null )
		{
			children = new ArrayList<>();
			for( ConfigMenuRessort e : ressort.children )
				children.add( new RessortNode( e, this, children ) );
		}
	}


	@Override
	public int getViewType()
	{
		// For example, depth 0 gives type 100 and depth 2 gives type 102, so each depth gets its
		// own view type.
		return 100 + depth;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		return new ExpandableRessortViewHolder( adapter, viewGroup, this );
	}
}
