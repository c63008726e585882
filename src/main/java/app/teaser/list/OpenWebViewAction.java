/*
 * A zero-argument action that, when invoked, puts the captured link under "arg_url" and an empty
 * title under "arg_title" in a Bundle. It passes that Bundle to the holder's view model to open a
 * URL fragment, and returns Unit.
 */
package app.teaser.list;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenWebViewAction extends Lambda implements Function0 {
    public final WebviewTeaserViewHolder holder;
    public final String link;

    public OpenWebViewAction(WebviewTeaserViewHolder holder, String link) {
        // Arity 0 matches Function0; holder and link are fixed here and read again on every
        // invoke.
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
        this.holder.viewModel.openUrlFragment(arguments);
        return Unit.INSTANCE;
    }
}
