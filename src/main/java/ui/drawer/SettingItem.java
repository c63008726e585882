/*
 * Model for a setting row with view type 19. The title is passed in separately rather than read
 * from the setting, and SettingViewHolder uses the setting only for its icon.
 */
package ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

public final class SettingItem extends ListItemModel
{
	public final ConfigMenuSetting setting;
	public final String            title;


	public SettingItem( ConfigMenuSetting setting, String title )
	{
		this.setting = setting;
		this.title   = title;
	}


	@Override
	public int getViewType()
	{
		return 19;
	}


	@Override
	public RecyclerView.ViewHolder createViewHolder( ModelListAdapter adapter, ViewGroup viewGroup )
	{
		return new SettingViewHolder( adapter, viewGroup );
	}
}
