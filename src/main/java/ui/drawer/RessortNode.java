/*
 * Tree node for a sub-ressort, with expanded starting false. The constructor recursively builds
 * child nodes from ressort.children, giving each child the shared children list as its siblings
 * list. The item parameter is passed down the tree but not stored.
 */
package ui.drawer;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.ArrayList;
import java.util.List;

public final class RessortNode
{
	public final ConfigMenuRessort	ressort;
	public boolean			expanded;
	public List<RessortNode>	siblings;
	public ArrayList		children;


	public RessortNode( ConfigMenuRessort ressort, ExpandableRessortItem item, List<RessortNode> siblings )
	{
		this.siblings	= siblings;
		this.ressort	= ressort;
		this.expanded	= false;
		if( ressort.children != null )
		{
			children = new ArrayList<>();
			for( ConfigMenuRessort e : ressort.children )
				children.add( new RessortNode( e, item, children ) );
		}
	}
}
