/*
 * Reacts to a loaded Config in one of two ways, chosen by the variant given at construction.
 * Variant 0 reloads the presenter's own ressort. It finds the ressort's menu entry by ressortId to
 * get its Froomle list parameter. Any other variant finds the "ece_frontpage" entry, requests its
 * ressort list from that entry's URL with query parameters built from config, preferences and the
 * Froomle parameter, and feeds the result to a ConfigRessortLoader (variant 1) through the
 * presenter's loading subscription.
 */
package app.playlist.mapper;

import app.paywall.flow.ConfigRessortLoader;
import functions.ResultConsumer;
import app.c1login.AppHelper;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

public final class MenuConfigConsumer implements ResultConsumer {
    public final DataSourceStrategy strategy;
    public final RessortPresenter presenter;
    /**
     * 0 selects the own-ressort reload; every other value selects the frontpage request.
     */
    public final int variant;

    public MenuConfigConsumer(RessortPresenter ressortPresenter, DataSourceStrategy dataSourceStrategy, int i) {
        this.variant = i;
        this.presenter = ressortPresenter;
        this.strategy = dataSourceStrategy;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                RessortPresenter ressortPresenter = this.presenter;
                ressortPresenter.loadRessort(ressortPresenter.ressortId, ressortPresenter.ressortIdentifier, this.strategy, AppHelper.getFroomleListParam(AppHelper.findRessortById(ressortPresenter.ressortId, ((Config) obj).menuRessorts), true));
                return;
            default:
                RessortPresenter ressortPresenter2 = this.presenter;
                DataSourceStrategy dataSourceStrategy = this.strategy;
                Config config = (Config) obj;
                ConfigMenuRessort findRessortById = AppHelper.findRessortById("ece_frontpage", config.menuRessorts);
                // The same strategy is handed to both the request and the loader, so the loader
                // continues with the data source used for the list.
                ressortPresenter2.subscribeWithLoading(ressortPresenter2.configResortUseCase.getRessortList(dataSourceStrategy, findRessortById.url, AppHelper.buildQueryParams(config, ressortPresenter2.preferences, AppHelper.getFroomleListParam(findRessortById, true))), new ConfigRessortLoader(ressortPresenter2, findRessortById, config, dataSourceStrategy, 1));
                return;
        }
    }
}
