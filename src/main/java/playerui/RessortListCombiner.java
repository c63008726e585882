/*
 * A two-argument result function. The first argument is cast to Config and the second to a raw
 * List, so swapping them fails with ClassCastException. The presenter, requestId and
 * ressortIdentifier given to the constructor go into buildPageModel unchanged.
 */
package playerui;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;

import app.c1login.AppHelper;
import app.playlist.mapper.RessortPresenter;
import functions.ResultFunction;

/**
 * Joins the config with a ressort's article list into the page model of that ressort.
 */
public final class RessortListCombiner implements ResultFunction {
    public final RessortPresenter presenter;
    public final String requestId;
    public final String ressortIdentifier;
    public final int kind;

    public RessortListCombiner(RessortPresenter presenter, String requestId, String ressortIdentifier, int kind) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.ressortIdentifier = ressortIdentifier;
        this.kind = kind;
    }

    @Override
    public final Object apply2(Object first, Object second) throws Exception {
        Config config = (Config) first;
        // The ressort is looked up by the presenter's own ressortId, not by ressortIdentifier; the
        // last two arguments are always null and false.
        return presenter.buildPageModel(AppHelper.findRessortById(presenter.ressortId, config.menuRessorts), config,
                requestId, ressortIdentifier, (List) second, null, false);
    }
}
