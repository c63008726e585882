/*
 * Feeds a ViewPager with one fragment per URL in the articles list, which must be set before pages
 * are requested. getItem builds a new BlankFragment or WebviewFragment on demand. setPrimaryItem
 * records the page currently shown, so SwipeBackLayout can ask getCurrentScrollView for the web
 * view that scrolls. When presenter is null, no placeholder is used and page 0 is a normal
 * article.
 */
package app.articles;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.articledata.ArticlePagerData;
import app.webview2.BlankFragment;
import app.webview2.WebviewFragment;

import article.ArticleConfig;
import article.WebLink;

import com.fenrevia.noz_shz.presentation.lib.ui.SwipeBackLayout;

import java.util.List;

/**
 * One page per article URL of the pager; in the article pager page 0 is an empty placeholder page.
 */
public final class ArticlePagerAdapter extends FragmentStatePagerAdapter implements SwipeBackLayout.CurrentPageListener {
    public final ArticlePresenter presenter;
    public final ArticlePagerData data;
    public final Object tracker;
    public final boolean openWeb;
    public final boolean ressortOpenWeb;
    public final boolean ressortOutbrainArticle;
    public final Object host;
    /**
     * Null until assigned from outside, and getCount reports 0 pages in that state.
     */
    public List<String> articles;
    /**
     * Updated on every setPrimaryItem call, so it always refers to the page the pager last made
     * primary.
     */
    public Fragment currentPage;

    public ArticlePagerAdapter(FragmentManager fm, ArticlePresenter presenter, ArticlePagerData data, Object tracker,
                               boolean openWeb, boolean ressortOpenWeb, boolean ressortOutbrainArticle, Object host) {
        // With this behavior only the visible page reaches RESUMED, while neighbouring pages stay
        // at most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.presenter = presenter;
        this.data = data;
        this.tracker = tracker;
        this.openWeb = openWeb;
        this.ressortOpenWeb = ressortOpenWeb;
        this.ressortOutbrainArticle = ressortOutbrainArticle;
        this.host = host;
    }

    @Override
    public int getCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the article pager (which has a presenter) leads with the placeholder page.
        if (position == 0 && presenter != null) {
            return new BlankFragment();
        }
        // The position indexes the URL list directly. With a presenter, page 2 opens
        // articles.get(2), and index 0 is skipped because that slot is the placeholder.
        String url = articles.get(position);
        // Every page gets the same data.config and data.ampStory. Only the URL and the position
        // differ.
        ArticleConfig articleConfig = new ArticleConfig(new WebLink(url), position, "", data.config, false, 0, null, data.ampStory, false, null);
        Fragment fragment = new WebviewFragment();
        fragment.setArguments(WebviewFragment.createArguments(url, articleConfig, openWeb, ressortOpenWeb, ressortOutbrainArticle));
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before super runs, so currentPage is already set while the base class updates the
        // fragment states.
        currentPage = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public View getCurrentScrollView() {
        // The placeholder and any non-web page return null, meaning there is no scroll view to
        // check.
        return currentPage instanceof WebviewFragment ? ((WebviewFragment) currentPage).webView : null;
    }

    /** Rebuilds the pages after articles changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
