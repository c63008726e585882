/*
 * A list row whose whole item view is a WebView created in the constructor. bind sizes the row to
 * the screen width divided by a ratio and loads the URL only when it has changed. Every navigation
 * from inside the page is redirected through OpenWebViewAction.
 */
package app.teaser.list;

import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.SettingsItem;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

/**
 * List row showing an iframe (the item's title is its source URL, fontSize its width:height
 * ratio); links tapped inside it open in the app's web view.
 */
public final class WebviewTeaserViewHolder extends RecyclerView.ViewHolder implements ModelListAdapter.ItemBinder<SettingsItem> {
    public final MainViewModel viewModel;
    public final WebView webView;

    public WebviewTeaserViewHolder(ModelListAdapter adapter, ViewGroup parent, SettingsItem item) {
        super(new WebView(parent.getContext()));
        this.viewModel = item.presenter;
        this.webView = (WebView) itemView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                new OpenWebViewAction(WebviewTeaserViewHolder.this, request.getUrl().toString()).invoke();
                // Returning true stops the row's own WebView from navigating, so the iframe keeps
                // its content.
                return true;
            }
        });
    }

    @Override
    public void bind(SettingsItem model, int position) {
        int width = adapterWidth();
        // Non-positive ratios fall back to 1. With a 1080 px width, fontSize 1.5 gives a height of
        // 720, and fontSize 0 gives 1080.
        float ratio = model.fontSize > 0 ? model.fontSize : 1f;
        webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width / ratio)));
        // Skips reloading when the row is rebound with the URL it already shows; a null URL leaves
        // the current page in place.
        if (model.title != null && !model.title.equals(webView.getUrl())) {
            webView.loadUrl(model.title);
        }
    }

    private int adapterWidth() {
        return itemView.getResources().getDisplayMetrics().widthPixels;
    }
}
