/*
 * Renders the frontpage once its stories arrive. The received ApiRootStories and the captured
 * ressort, config, title and extra items go to the presenter's buildPageModel. The result is shown
 * through the fragment's showItems, then the presenter scrolls to top if that is pending. The
 * frontpage id is always "ece_frontpage", whatever is passed in.
 */
package app.playlist.mapper;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.List;

import functions.ResultConsumer;

public final class FrontpageConsumer implements ResultConsumer {
    public final List extraItems;
    public final String frontpageId;
    public final ConfigMenuRessort menuRessort;
    public final RessortPresenter presenter;
    public final String ressortTitle;
    public final Config config;

    public FrontpageConsumer(RessortPresenter ressortPresenter, ConfigMenuRessort configMenuRessort, Config config2, String str, List list) {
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
        // isActive is read from the presenter when the result is delivered, not when this consumer
        // is built.
        PageModel buildPageModel = ressortPresenter.buildPageModel(menuRessort, config, frontpageId, ressortTitle, extraItems, (ApiRootStories) obj, ressortPresenter.isActive);
        ((RessortFragment) ressortPresenter.view).showItems(buildPageModel);
        ressortPresenter.scrollToTopIfPending();
    }

}
