/*
 * Renders an expandable section row and, beneath it, a nested tree of sub-item views built once in
 * the constructor from the item's RessortNode tree. addSubItems inflates one view per node. For
 * each node with children, it stores that node's nested list and chevron in two maps keyed by
 * ressort id. bind and bindSubItems look those views up to show or hide each level and to swap the
 * chevron image. Every row and sub-row is tagged with its model and shares the adapter's click
 * listener.
 */
package ui.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

import java.util.HashMap;
import java.util.List;

public final class ExpandableRessortViewHolder extends RecyclerView.ViewHolder implements ItemBinder
{
	public final ImageView					chevron;
	public final LinearLayout				subItemList;
	/**
	 * Keyed by ressort id, with entries only for nodes that have children. If two nodes share an
	 * id, the later view replaces the earlier one in the map, and bindSubItems never switches the
	 * earlier one.
	 */
	public final HashMap<String,LinearLayout>	subItemLayouts;
	public final HashMap<String,ImageView>		subItemChevrons;


	public ExpandableRessortViewHolder( ModelListAdapter adapter, ViewGroup viewGroup, ExpandableRessortItem item )
	{
		super( adapter.inflater.inflate( R.layout.list_item_drawer_expandable, viewGroup, false ) );

		IconTextView iconTextView = (IconTextView) itemView.findViewById( R.id.iconTextView );
		// An empty icon removes the view from layout with GONE; the icon is not checked for null.
		if( item.ressort.icon.isEmpty() )
			iconTextView.setVisibility( View.GONE );
		else
			iconTextView.setIconCode( item.ressort.icon );

		TextView titleView	= (TextView)	itemView.findViewById( R.id.title );
		chevron			= (ImageView)	itemView.findViewById( R.id.chevron );
		subItemList		=		itemView.findViewById( R.id.sub_item_list );

		titleView.setText( item.ressort.title );
		// The shared click listener can recover the model from this tag.
		itemView.setTag( item );
		itemView.setOnClickListener( adapter.itemClickListener );
		subItemLayouts		= new HashMap<>();
		subItemChevrons		= new HashMap<>();

		// Sub-item views are created only here. bind toggles their visibility and chevrons but
		// never rebuilds them, so they always show the children of the item this holder was
		// created with.
		addSubItems( subItemList, item.children, adapter );
	}


	@Override
	public void bind( ListItemModel listItemModel, int pos )
	{
		ExpandableRessortItem item = (ExpandableRessortItem) listItemModel;
		// Expanded shows the down chevron and the sub-list; collapsed shows the right chevron and
		// hides it with GONE.
		if( item.expanded )
		{
			chevron.setImageResource( R.drawable.ic_chevron_down_white );
			subItemList.setVisibility( View.VISIBLE );
		}
		else
		{
			chevron.setImageResource( R.drawable.ic_chevron_right_white );
			subItemList.setVisibility( View.GONE );
		}

		bindSubItems( item.children );
	}


	private void bindSubItems( List<RessortNode> children )
	{
		// Nodes at every depth that have their own children are switched here; leaf nodes have no
		// entries in the maps.
		for( RessortNode e : children )
			if( e.children != null )
			{
				String id			= e.ressort.id;
				boolean			expanded	= e.expanded;
				LinearLayout		layout		= subItemLayouts.get(  id );
				ImageView		chevron		= subItemChevrons.get( id );
				if( expanded )
				{
					chevron.setImageResource( R.drawable.ic_chevron_down_white );
					layout.setVisibility( View.VISIBLE );
				}
				else
				{
					chevron.setImageResource( R.drawable.ic_chevron_right_white );
					layout.setVisibility( View.GONE );
				}
				// Recursion happens whatever this node's state, so nested nodes keep their own
				// expanded state even while a parent is collapsed.
				bindSubItems( e.children );
			}
	}


	public void addSubItems( LinearLayout linearLayout, List<RessortNode> items, ModelListAdapter adapter )
	{
		for( RessortNode e : items )
		{
			View	subView;
			if( e.children == null )
				subView = adapter.inflater.inflate( R.layout.list_item_drawer_expandable_subitem1, null );
			else
			{
				subView					= adapter.inflater.inflate( R.layout.list_item_drawer_expandable_subitem2, null );
				LinearLayout linearLayout2		= subView.findViewById( R.id.sub_item_list );
				ImageView chevron2			= subView.findViewById( R.id.chevron );
				// The maps are filled only here, before any bind runs.
				subItemLayouts.put(  e.ressort.id, linearLayout2 );
				subItemChevrons.put( e.ressort.id, chevron2 );
				// Recursion depth follows the depth of the node tree.
				addSubItems( linearLayout2, e.children, adapter );
			}

			IconTextView iconTextView = subView.findViewById( R.id.iconTextView );
			TextView titleView = subView.findViewById( R.id.title );

			if( e.ressort.icon.isEmpty() )
				iconTextView.setVisibility( View.INVISIBLE );
			else
				iconTextView.setIconCode( e.ressort.icon );

			titleView.setText( e.ressort.title );
			// The tag is the RessortNode itself, not the enclosing ExpandableRessortItem.
			subView.setTag( e );
			subView.setOnClickListener( adapter.itemClickListener );
			linearLayout.addView( subView );
		}
	}
}
