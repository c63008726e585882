/*
 * Opens a URL as a deferred Kotlin action by one of two routes, picked by a type fixed at
 * construction; both return Unit. Type 0 shows article URLs in the fragment's pager and others in
 * a new ArticleFragment in the main activity. Every other type passes a bundle to MainViewModel
 * for the URL fragment.
 */
package app.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import kotlin.jvm.functions.Function0;

import java.util.Objects;

import kotlin.Unit;

import logging.Logger;

import settings.RemoteSettings;

import app.main.viewmodel.MainViewModel;

import article.ui.ArticleFragment;

public final class UrlOpenAction implements Function0 {
    public final int type;
    public final MainFragment fragment;
    public final String url;

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                MainFragment mainFragment = this.fragment;
                String targetUrl = this.url;
                int mainFragmentMode = MainFragment.DEFAULT_MODE;
                Objects.requireNonNull(mainFragment);
                try {
                    // Article URLs go to the pager with no sibling list. Exceptions from either
                    // route are logged and swallowed.
                    if (RemoteSettings.isArticleUrl(targetUrl)) {
                        mainFragment.openArticlePager(targetUrl, null, false, true);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("arg_title", "");
                        bundle.putString("arg_url", targetUrl);

                        ArticleFragment webFragment = new ArticleFragment();
                        webFragment.setArguments(bundle);
                        mainFragment.showInMainActivity(webFragment, ArticleFragment.class.getSimpleName());
                    }
                } catch(Exception exception) {
                    Logger.error(exception);
                }
                return Unit.INSTANCE;
            default:
                Fragment fragment = this.fragment;
                String string = this.url;
                int mainFragmentMode2 = MainFragment.DEFAULT_MODE;
                Objects.requireNonNull(fragment);
                // Sharing is off, the title is empty and arg_explicit_no_browser is set. Unlike
                // type 0, this route has no try/catch, so an exception reaches the caller.
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("arg_is_sharing_allowed", false);
                bundle2.putString("arg_title", "");
                bundle2.putString("arg_url", string);
                bundle2.putBoolean("arg_explicit_no_browser", true);
                ((MainViewModel) androidx.activity.result.ViewModelAndFormatHelpers.i(fragment.getActivity(), MainViewModel.class)).openUrlFragment(bundle2);
                return Unit.INSTANCE;
        }
    }

    public UrlOpenAction(MainFragment fragment, String s, int type) {
        this.type = type;
        this.fragment = fragment;
        this.url = s;
    }
}
