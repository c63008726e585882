/*
 * Selects a menu ressort in the header from each config emission. accept searches the menu tree
 * for ressortId and sets the match as the header's selected ressort. With refreshFabs it also
 * reloads push channels and quick-menu ressorts. When nothing matches, no state changes and
 * nothing is fetched.
 */
package config;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.List;

import app.main.viewmodel.HeaderViewModel;
import io.reactivex.functions.Consumer;

/**
 * Takes the config and makes the menu ressort with the given id the header's selected ressort;
 * with refreshFabs the push and quick-menu FAB sources are fetched again too.
 */
public final class RessortConfigObserver implements Consumer<Config> {
    public final String ressortId;
    public final HeaderViewModel headerViewModel;
    public final boolean refreshFabs;

    public RessortConfigObserver(String ressortId, HeaderViewModel headerViewModel, boolean refreshFabs) {
        this.ressortId = ressortId;
        this.headerViewModel = headerViewModel;
        this.refreshFabs = refreshFabs;
    }

    @Override
    public void accept(Config config) {
        ConfigMenuRessort ressort = find(config.menuRessorts);
        if (ressort == null) {
            return;
        }
        headerViewModel.getSelectedRessort().setValue(ressort);
        if (refreshFabs) {
            headerViewModel.fetchSubscribedPushChannels();
            headerViewModel.fetchQuickmenuRessorts();
        }
    }

    /**
     * Depth-first: a ressort is checked before its children and the first match wins, so for [A
     * with child B, C] and id B, B is found before C is looked at; a null list ends that branch,
     * and ressortId must not be null.
     */
    private ConfigMenuRessort find(List<ConfigMenuRessort> ressorts) {
        if (ressorts == null) {
            return null;
        }
        for (ConfigMenuRessort ressort : ressorts) {
            if (ressortId.equals(ressort.id)) {
                return ressort;
            }
            ConfigMenuRessort child = find(ressort.children);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
