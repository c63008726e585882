/*
 * Runs one of two navigation actions as a Kotlin Function0, chosen by kind. Kind 0 opens a
 * playlist item's AMP link from the audio player, and any other kind opens a URL from the main
 * screen. Both paths build a Bundle and ask the activity-scoped MainViewModel to open a URL
 * fragment, except article URLs, which go to the article pager. Failures, including a target or
 * argument of the wrong type, are logged rather than thrown, and Unit is always returned.
 */
package app.audioplayer;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;


import kotlin.jvm.functions.Function0;

import settings.RemoteSettings;

import logging.Logger;

public final class OpenArticleAction implements Function0 {
    public final int kind;
    public final BaseFragment target;
    public final Object argument;

    public OpenArticleAction(BaseFragment target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Kind 0 expects target to be an AudioPlayerFragment and argument a PlaylistItem; every
        // other value expects a MainFragment and a String URL.
        switch (kind) {
            case 0:
                AudioPlayerFragment fragment = (AudioPlayerFragment) target;
                PlaylistItem item = (PlaylistItem) argument;
                try {
                    Bundle args = new Bundle();
                    args.putString("arg_title", "");
                    args.putString("arg_url", item.articleMetaData.ampLink);
                    // These two flags mark the page for the article container and allow the audio
                    // widget over it, which the URL opened in the other branch does not set.
                    args.putBoolean("open_in_article_container", true);
                    args.putBoolean("arg_audio_widget_possible", true);
                    new ViewModelProvider(fragment.getActivity()).get(MainViewModel.class).openUrlFragment(args);
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            default:
                MainFragment fragment2 = (MainFragment) target;
                String url = (String) argument;
                try {
                    if (RemoteSettings.isArticleUrl(url)) {
                        fragment2.openArticlePager(url, null, false, true);
                    } else {
                        Bundle args2 = new Bundle();
                        args2.putString("arg_title", "");
                        args2.putString("arg_url", url);
                        new ViewModelProvider(fragment2.getActivity()).get(MainViewModel.class).openUrlFragment(args2);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
