/*
 * Renders the frontpage when its story load fails. It passes the same captured ressort, config,
 * "ece_frontpage" id, title and extra items to buildPageModel as FrontpageConsumer does, with null
 * in the stories slot. It then shows the page and scrolls to top if that is pending, so the error
 * path still produces a page.
 */
package app.playlist.mapper;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.List;

import functions.ResultConsumer;

public final class FrontpageErrorConsumer implements ResultConsumer {
    public final List extraItems;
    public final String frontpageId;
    public final ConfigMenuRessort menuRessort;
    public final RessortPresenter presenter;
    public final String ressortTitle;
    public final Config config;

    public FrontpageErrorConsumer(RessortPresenter ressortPresenter, ConfigMenuRessort configMenuRessort, Config config2, String str, List list) {
        this.presenter = ressortPresenter;
        this.menuRessort = configMenuRessort;
        this.config = config2;
        this.frontpageId = "ece_frontpage";
        this.ressortTitle = str;
        this.extraItems = list;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        RessortPresenter ressortPresenter = this.presenter;
        ConfigMenuRessort configMenuRessort = this.menuRessort;
        Config config2 = this.config;
        String str = this.frontpageId;
        String str2 = this.ressortTitle;
        List list = this.extraItems;
        Throwable th = (Throwable) obj;
        // Passing null stories is the only difference from the success path, so buildPageModel is
        // called here with no ApiRootStories at all.
        PageModel buildPageModel = ressortPresenter.buildPageModel(configMenuRessort, config2, str, str2, list, null, ressortPresenter.isActive);
        ((RessortFragment) ressortPresenter.view).showItems(buildPageModel);
        ressortPresenter.scrollToTopIfPending();
    }
}
