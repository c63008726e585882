package app.teaser.list;

import android.os.Bundle;

import ng.s_2;
import yg.a_2;
import zg.l_2;

/**
 * Callback that asks the view model to open the link in a web view with an empty title.
 */
public final class OpenWebViewAction extends l_2 implements a_2 {
    public final WebviewTeaserViewHolder holder;
    public final String link;

    public OpenWebViewAction(WebviewTeaserViewHolder holder, String link) {
        super(0);
        this.holder = holder;
        this.link = link;
    }

    @Override
    public final Object invoke() {
        Bundle arguments = new Bundle();
        String url = link;
        String title = "";
        arguments.putString("arg_title", title);
        arguments.putString("arg_url", url);
        this.holder.viewModel.webViewRoute.emit(arguments);
        // Returns the shared s_2.a object as the callback's result.
        return s_2.a;
    }
}
