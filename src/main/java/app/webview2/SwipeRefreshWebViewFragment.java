/*
 * Web view fragment with pull-to-refresh, where a swipe reloads the presenter's current web URL.
 * The refresh listener is attached only between onResume and onPause, so swipes do nothing while
 * the fragment is paused.
 */
package app.webview2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.svz.R;

public class SwipeRefreshWebViewFragment extends WebviewFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_VALUE = 0;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_webview_swiperefresh;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The SwipeRefreshLayout is looked up in the view the superclass builds. onResume and
        // onPause rely on this lookup having run first.
        this.swipeRefreshLayout = (SwipeRefreshLayout) onCreateView.findViewById(R.id.swipeRefreshLayout);
        return onCreateView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void onPause() {
        this.swipeRefreshLayout.setOnRefreshListener(null);
        super.onPause();
    }

    @Override
    public final void onRefresh() {
        // The spinner stops at once instead of waiting for the page. The reload uses the
        // presenter's webUrl as it is at swipe time.
        this.swipeRefreshLayout.setRefreshing(false);
        ArticlePresenter articlePresenter = this.presenter;
        ArticleWebView view = articlePresenter.view;
        String str = articlePresenter.webUrl;
        ((WebviewFragment) view).showWebUrl(str);
    }
}
