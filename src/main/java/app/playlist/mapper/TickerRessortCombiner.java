/*
 * Builds and renders the ticker page. apply2 takes a Config and a list and finds the presenter's
 * menu ressort by ressortId. buildTeasers fills a new list under "ticker" and ":TICKER:", which is
 * wrapped in a PageModel and passed through applyScrollOffset. accept renders that model, and run
 * stops the pull-to-refresh spinner.
 */
package app.playlist.mapper;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import java.util.ArrayList;
import java.util.List;

import functions.ActionConsumer;
import functions.ResultConsumer;
import functions.ResultFunction;
import app.c1login.AppHelper;

public final class TickerRessortCombiner implements ResultConsumer, ResultFunction, ActionConsumer {
    public final RessortPresenter presenter;

    @Override
    public final Object apply2(Object obj, Object obj2) throws Exception {
        RessortPresenter ressortPresenter = this.presenter;
        Config config = (Config) obj;
        List list = (List) obj2;
        ConfigMenuRessort findRessortById = AppHelper.findRessortById(ressortPresenter.ressortId, config.menuRessorts);
        ArrayList<ListItemModel> arrayList = new ArrayList<>();
        ressortPresenter.buildTeasers(arrayList, "ticker", ":TICKER:", list, null, config, findRessortById);
        PageModel pageModel = new PageModel(arrayList);
        ressortPresenter.applyScrollOffset(pageModel);
        return pageModel;
    }

    @Override
    public final void run() {
        ((RessortFragment) this.presenter.view).swipeRefreshLayout.setRefreshing(false);
    }

    public TickerRessortCombiner(RessortPresenter ressortPresenter) {
        this.presenter = ressortPresenter;
    }

    @Override
    public final void accept(Object obj) {
        RessortPresenter.renderPage(this.presenter, (PageModel) obj);
    }
}
