/*
 * Wraps the single "arg_url" bundle string as a one-element URL list.
 */
package article.ui;

import android.os.Bundle;

import java.util.ArrayList;

public final class ArgUrlList extends ArrayList<String> {
    public ArgUrlList(final Bundle args) {
        this.add(args.getString("arg_url"));
    }
}
