/*
 * Routes a view click to one of several unrelated handlers, picked by the kind fixed at
 * construction, so one listener class serves playlist rows, external links, the quick menu, the
 * region switch and player hot spots. Target and data are stored untyped and cast inside onClick,
 * so each creator must pass the pair its kind expects or the click throws ClassCastException.
 */
package app.playlist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.BannerHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.LinkHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.SeekHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextTextHotSpotView;

import externallink.ExternalLinkFragment;
import app.list.items.RegioSwitchItem;
import app.teaser.list.RegionSwitchHolder;

// Shared click listener; kind selects which target/data pair handles the click.
public final class ClickRouter implements android.view.View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 6 each have their own case, and every other value goes
     * to the default text hot-spot handler.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    public ClickRouter(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                PlaylistTrackViewHolder holder = (PlaylistTrackViewHolder) target;
                PlaylistItem item = (PlaylistItem) data;
                // Asks the playlist row to post a single-article download request keyed by the
                // item's threeQdataId.
                holder.downloadArticle(item.articleMetaData.threeQdataId);
                break;
            }
            case 1: {
                String link = (String) target;
                Fragment fragment = (ExternalLinkFragment) data;
                // A generic ACTION_VIEW intent started from the fragment lets the system choose
                // the app that opens the parsed URI.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                break;
            }
            case 2: ((QuickmenuController) target).moveItemToSelected((ConfigMenuRessort) data); break;
            // The region switch row reloads the bottom-navigation page for the new region.
            case 3: {
                RegionSwitchHolder holder = (RegionSwitchHolder) target;
                RegioSwitchItem model = (RegioSwitchItem) data;
                holder.refreshBottomNavi(model);
                break;
            }
            case 4: BannerHotSpotView.runBannerClick((BannerHotSpotView) target, (HotSpotData) data, v); break;
            case 5: LinkHotSpotView.runLinkClick((LinkHotSpotView) target, (HotSpotData) data, v); break;
            case 6: SeekHotSpotView.runSeekClick((SeekHotSpotView) target, (HotSpotData) data, v); break;
            // Any kind outside 0 to 6 lands here, so kind 9, for example, is handled as a
            // coming-up-next text click.
            default: ComingUpNextTextHotSpotView.runTextClick((ComingUpNextTextHotSpotView) target, (HotSpotData) data, v); break;
        }
    }
}
