/*
 * Runs one of two deferred actions chosen by a kind code, and returns Unit so it can serve as a
 * Kotlin no-argument function. Kind 0 opens a playlist item's ampLink in the in-app URL screen
 * through the activity's MainViewModel. Any other kind handles a drawer menu entry: it either
 * launches the entry's URL in an external viewer or opens the entry as a section, then refreshes
 * the main fragment's navigation. The two stored objects are cast without checks, so they must
 * match the kind.
 */
package app.playlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.drawer.DrawerFragment;
import app.drawer.DrawerPresenter;
import app.main.MainFragmentHost;
import app.main.viewmodel.MainViewModel;

import logging.Logger;

import kotlin.jvm.functions.Function0;

public final class MenuAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public MenuAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PlaylistPastTracksFragment playlistPastTracksFragment = (PlaylistPastTracksFragment) this.first;
                PlaylistItem playlistItem = (PlaylistItem) this.second;
                try {
                    Bundle bundle = new Bundle();
                    // The screen gets an empty title and the article's ampLink as its URL.
                    bundle.putString("arg_title", "");
                    bundle.putString("arg_url", playlistItem.articleMetaData.ampLink);
                    new ViewModelProvider(playlistPastTracksFragment.getActivity()).get(MainViewModel.class).openUrlFragment(bundle);
                } catch (Exception e) {
                    Logger.log(e);
                }
                return kotlin.Unit.INSTANCE;
            default:
                DrawerPresenter drawerPresenter = (DrawerPresenter) this.first;
                ConfigMenuRessort configMenuRessort = (ConfigMenuRessort) this.second;
                // Both openWeb and openExtern must be true for the external route. Every other
                // combination opens the entry as an in-app section.
                if (configMenuRessort.openWeb && configMenuRessort.openExtern) {
                    DrawerFragment drawerFragment = (DrawerFragment) drawerPresenter.view;
                    MainFragmentHost host = drawerFragment.menuState;
                    // When menuState is null nothing happens at all, including the navigation
                    // refresh.
                    if (host != null) {
                        Fragment fragment = (MainFragment) host;
                        String url = configMenuRessort.url;
                        // A null or empty URL skips the launch, but navigation is still refreshed.
                        if (url != null && !url.isEmpty()) {
                            String prependProtocol = !url.startsWith("http://") && !url.startsWith("https://")
                                    ? "http://" + url : url;
                            fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(prependProtocol)));
                        }
                        ((MainFragment) drawerFragment.menuState).refreshNavigation();
                    }
                } else {
                    DrawerFragment drawerFragment = (DrawerFragment) drawerPresenter.view;
                    MainFragmentHost host = drawerFragment.menuState;
                    if (host != null) {
                        ((MainFragment) host).openRessort(configMenuRessort);
                        ((MainFragment) drawerFragment.menuState).refreshNavigation();
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
