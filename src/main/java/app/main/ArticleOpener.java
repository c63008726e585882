/*
 * Opens one URL as a deferred Kotlin action; invoke picks one of three routes by the URL's form
 * and returns Unit. Article URLs go to the fragment's article pager along with the sibling list.
 * AMP story links and all other URLs become argument bundles passed to the activity-scoped
 * MainViewModel's openUrlFragment.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import logging.Logger;

import settings.RemoteSettings;

import app.main.viewmodel.MainViewModel;

public final class ArticleOpener implements Function0 {
    public final MainFragment fragment;
    public final String url;
    /**
     * Sibling URLs for paging. It may be null, in which case the fallback route puts only the
     * single url in its bundle.
     */
    public final ArrayList urls;
    /**
     * Index of url within urls; only the fallback route reads it, and only when urls is non-null.
     */
    public final int position;

    @Override
    public final Object invoke() {
        MainFragment mainFragment1 = this.fragment;
        String string = this.url;
        ArrayList arrayList = this.urls;
        int index = this.position;
        int mainFragmentMode = MainFragment.DEFAULT_MODE;
        Objects.requireNonNull(mainFragment1);
        // Any Exception raised while routing is logged and swallowed, so invoke still returns
        // Unit.INSTANCE to its caller.
        try {
            if (RemoteSettings.isArticleUrl(string)) {
                mainFragment1.openArticlePager(string, arrayList, true, false);
            } else if (string.contains("stories.cutnut.tv/amp")) {
                // AMP story links get a null title and the AMP story flag; sharing stays off, as
                // it does in the fallback route.
                Bundle bundle = new Bundle();
                bundle.putString("arg_title", null);
                bundle.putString("arg_url", string);
                bundle.putBoolean("arg_is_amp_story", true);
                bundle.putBoolean("arg_is_pushed", true);
                bundle.putBoolean("arg_is_sharing_allowed", false);
                bundle.putBoolean("open_in_article_container", true);

                new ViewModelProvider(mainFragment1.requireActivity()).get(MainViewModel.class).openUrlFragment(bundle);
            } else {
                Bundle pushBundle = new Bundle();
                // With a list, every URL goes under arg_urls with the index beside it, and the
                // page is marked as push inbox content. For example, urls [a, b, c] with position
                // 1 stores all three and 1. Without a list, only arg_url is set.
                if (arrayList != null) {
                    pushBundle.putStringArrayList("arg_urls", arrayList);
                    pushBundle.putInt("arg_urls_position", index);
                    pushBundle.putBoolean("arg_is_push_inbox_messages", true);
                } else {
                    pushBundle.putString("arg_url", string);
                }
                pushBundle.putString("arg_title", "");
                pushBundle.putBoolean("arg_is_pushed", true);
                pushBundle.putBoolean("arg_is_sharing_allowed", false);
                pushBundle.putBoolean("open_in_article_container", true);
                new ViewModelProvider(mainFragment1.requireActivity()).get(MainViewModel.class).openUrlFragment(pushBundle);
            }
        } catch(Exception exception) {
            Logger.error(exception);
        }
        return Unit.INSTANCE;
    }

    public ArticleOpener(MainFragment fragment, String s, ArrayList arrayList, int position) {
        this.fragment = fragment;
        this.url = s;
        this.urls = arrayList;
        this.position = position;
    }
}
