/*
 * Computes the look of the quick menu fab and its push button for the ressort of the article being
 * shown. A MediatorLiveData listens to three inputs: the article with its ressort, the list of
 * ressort ids in the quick menu, and the selected ressort id. Any change to one of them reruns
 * computeFabState, which reads all three current values and publishes a FabState. The quick menu
 * ids are loaded once from LoadState when the view model is built. The push state comes from the
 * channels stored in shared preferences.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.c1login.LoadState;
import app.c1login.PushSubscriptionApi;

import de.svz.R;

import java.util.List;
import java.util.Objects;

import logging.Logger;
import settings.RemoteSettings;

/**
 * View model computing the state of the quick menu fab for the ressort of the current article.
 */
public final class FabQuickMenuViewModel extends AndroidViewModel {


    /**
     * Repository for the ressorts of the quick menu.
     */
    public final LoadState quickMenuRepository;
    /**
     * Observables from outside world
     */
    public final MutableLiveData<ArticleRessortContainer> articleRessortContainer = new MutableLiveData<>();
    /**
     * Filled by fetchQuickMenuRessorts; while it is null, computeFabState publishes nothing for a
     * known ressort.
     */
    public final MutableLiveData<List<String>> quickMenuRessortIds = new MutableLiveData<>();
    public final MutableLiveData<String> selectedRessortId = new MutableLiveData<>();
    /**
     * State shown on the quick menu fab.
     */
    public final MediatorLiveData<FabState> fabStateLiveData;
    /**
     * Read by computeFabState to find out whether the ressort's push channel is among the
     * subscribed channels.
     */
    public final SharedPreferencesModule sharedPreferences = App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule();

    public FabQuickMenuViewModel(Application application) {
        super(application);
        quickMenuRepository = LoadState.INSTANCE;
        fabStateLiveData = new MediatorLiveData<>();

        // The sources are observed only while fabStateLiveData has an active observer. Each source
        // callback ignores its value and recomputes from all inputs.
        fabStateLiveData.addSource(articleRessortContainer, value -> computeFabState(this, fabStateLiveData));
        fabStateLiveData.addSource(quickMenuRessortIds, value -> computeFabState(this, fabStateLiveData));
        fabStateLiveData.addSource(selectedRessortId, value -> computeFabState(this, fabStateLiveData));

        // Runs after the sources are added, so the loaded ids reach the mediator as a regular
        // source change. setValue needs the main thread.
        fetchQuickMenuRessorts();
    }

    /**
     * Creates the dataset for the view
     *
     * @param viewModel Source of the ressort, the quick menu ressorts and the push subscriptions
     * @param target    To store the state of the ui {@link FabState}
     */
    public static void computeFabState(FabQuickMenuViewModel viewModel,
                                                    MediatorLiveData<FabState> target) {
        try {//container
            ArticleRessortContainer container = viewModel.articleRessortContainer.getValue();
            ConfigMenuRessort ressort = container != null ? container.configMenuRessort : null;

            // Covers both a missing container and a container without a ressort. It publishes a
            // neutral black-on-white state with empty text and no ids.
            if (ressort == null) {
                final int BLACK = R.color.black;
                final int WHITE = R.color.white;
                target.setValue(new FabState(BLACK, WHITE, "", BLACK, WHITE, false, null, null, null));
                return;
            }

            final int BLACK = R.color.black;
            final int WHITE = R.color.white;

            // Stays "disabled" when the ressort has no push channel. Otherwise String.valueOf
            // gives "true" or "false" depending on whether the channel is subscribed.
            String pushState = "disabled";
            String pushChannelNameStored = "";
            if (ressort.pushChannel != null) {
                pushState = String.valueOf(PushSubscriptionApi.getSubscribedChannels(viewModel.sharedPreferences).contains(ressort.pushChannel));
                pushChannelNameStored = ressort.pushChannel;
            }

            // local? If yes, take lokales for quickmenu
            String ressortIdForFabQuickmenu = ressort.id;
            List<String> listResortsIdsQuickmenu = viewModel.quickMenuRessortIds.getValue();
            // Returning here leaves the last published state in place until the quick menu ids
            // arrive.
            if (listResortsIdsQuickmenu == null) return;

            // A local ressort is looked up in the quick menu under the key "lokales" rather than
            // its own id. The FabState still carries ressort.id.
            boolean isLocal = Objects.equals(ressort.id, viewModel.quickMenuRepository.getLocalRessortId())
                    && RemoteSettings.localRessortEnabled;  // resort-id is stored in value "lokales"
            if (isLocal) {
                ressortIdForFabQuickmenu = "lokales";
            }

            Logger.tree.d("fabquick quickmenu: " + listResortsIdsQuickmenu);
            Logger.tree.d("fabquick ressortId: " + ressort.id + " %s", isLocal ? "(lokales)" : "");

            FabState fab;
            // For example, a ressort in the quick menu with a subscribed channel gets
            // white-on-primary buttons, the remove text, quickActivated true and the push text
            // "deaktivieren". An unsubscribed channel gives black-on-white push colours and
            // "aktivieren".
            if (listResortsIdsQuickmenu.contains(ressortIdForFabQuickmenu)) {
                fab = new FabState(WHITE, R.color.colorPrimary,
                        "\"" + ressort.title + "\" vom Schnellmen\u00fc entfernen", WHITE, R.color.colorPrimary, true,
                        ressort.id, ressort.title, pushChannelNameStored);
                // A disabled push shows an empty text, which hides the push button.
                if (Objects.equals(pushState, "disabled")) {
                    // sets push button to invisible
                    fab.pushText = "";
                    fab.pushTextColor = WHITE;
                    fab.pushBackgroundColor = R.color.colorPrimary;
                } else if (pushState.equals("true")) {
                    fab.pushActivated = true;
                    fab.pushText = "Push \"" + ressort.title + "\" deaktivieren";
                    fab.pushTextColor = WHITE;
                    fab.pushBackgroundColor = R.color.colorPrimary;
                } else {
                    fab.pushActivated = false;
                    fab.pushText = "Push \"" + ressort.title + "\" aktivieren";
                    fab.pushTextColor = BLACK;
                    fab.pushBackgroundColor = WHITE;
                }
            } else {
                // For a ressort not in the quick menu, the quick button is black on white with the
                // add text and quickActivated false. The push branches below match the ones above.
                fab = new FabState(BLACK, WHITE,
                        "\"" + ressort.title + "\" zum Schnellmen\u00fc hinzuf\u00fcgen", BLACK, WHITE, false,
                        ressort.id, ressort.title, pushChannelNameStored);
                if (pushState.equals("disabled")) {
                    fab.pushActivated = false;
                    fab.pushText = "";
                    fab.pushTextColor = WHITE;
                    fab.pushBackgroundColor = R.color.colorPrimary;

                } else if (pushState.equals("true")) {
                    fab.pushActivated = true;
                    fab.pushText = "Push \"" + ressort.title + "\" deaktivieren";
                    fab.pushTextColor = WHITE;
                    fab.pushBackgroundColor = R.color.colorPrimary;
                } else {
                    fab.pushActivated = false;
                    fab.pushText = "Push \"" + ressort.title + "\" aktivieren";
                    fab.pushTextColor = BLACK;
                    fab.pushBackgroundColor = WHITE;
                }
            }
            target.setValue(fab);
        } catch (Exception ex) {
            Logger.tree.e(ex);

            final int BLACK = R.color.black;
            final int RED = R.color.red;
            target.setValue(new FabState(RED, BLACK, ex.getMessage(), RED, BLACK, false, null, null, null));
        }
    }

    public void fetchQuickMenuRessorts() {
        // Loaded synchronously from LoadState. setValue means this has to run on the main thread.
        List<String> ressortIds = quickMenuRepository.getQuickMenuRessorts();

        Logger.tree.d("fetchRessortsInQuickmenu: " + ressortIds);

        quickMenuRessortIds.setValue(ressortIds);
    }

    /**
     * State shown on the quick menu fab.
     */
    public static final class FabState {

        /**
         * Push fields stay mutable because computeFabState fills them in after construction
         * according to the push state.
         */
        public String pushText = "";
        public int pushTextColor;
        public int pushBackgroundColor;
        public boolean pushActivated = false;
        public final String quickMenuText;
        public final int quickTextColor;
        public final int quickBackgroundColor;
        public final boolean quickActivated;
        public final String ressortId;
        public final String ressortTitle;
        public String pushChannelName;

        public FabState(int pushTextColor, int pushBackgroundColor, String quickMenuText,
                         int quickTextColor, int quickBackgroundColor, boolean quickActivated,
                         String ressortId, String ressortName, String pushChannelName
        ) {
            this.pushTextColor = pushTextColor;
            this.pushBackgroundColor = pushBackgroundColor;
            this.quickMenuText = quickMenuText;
            this.quickTextColor = quickTextColor;
            this.quickBackgroundColor = quickBackgroundColor;
            this.quickActivated = quickActivated;
            this.ressortId = ressortId;
            this.ressortTitle = ressortName;
            this.pushChannelName = pushChannelName;
        }

        @Override
        public String toString() {
            return "FabState(" +
                    "textPush=" + pushText +
                    ", pushTextColorRessource=" + pushTextColor +
                    ", pushTextbackgroundColorRessource=" + pushBackgroundColor +
                    ", pushButtonActivated=" + pushActivated +
                    ", textQuickMenu=" + quickMenuText +
                    ", quickTextColorRessource=" + quickTextColor +
                    ", quickTextbackgroundColorRessource=" + quickBackgroundColor +
                    ", quickButtonActivated=" + quickActivated +
                    ", ressortId=" + ressortId +
                    ", ressortName=" + ressortTitle +
                    ", pushChannelName=" + pushChannelName +
                    ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FabState)) {
                return false;
            }

            FabState p = (FabState) other;
            // Every field takes part, so the same inputs produce equal states.
            if (!Objects.equals(pushText, p.pushText)) return false;
            if (pushTextColor != p.pushTextColor) return false;
            if (pushBackgroundColor != p.pushBackgroundColor) return false;
            if (pushActivated != p.pushActivated) return false;
            if (!Objects.equals(quickMenuText, p.quickMenuText)) return false;
            if (quickTextColor != p.quickTextColor) return false;
            if (quickBackgroundColor != p.quickBackgroundColor) return false;
            if (quickActivated != p.quickActivated) return false;
            if (!Objects.equals(ressortId, p.ressortId)) return false;
            if (!Objects.equals(ressortTitle, p.ressortTitle)) return false;
            if (!Objects.equals(pushChannelName, p.pushChannelName)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same fields as equals with factor 31, with null strings counting as 0
            // and booleans as 1 or 0.
            int result = (pushText == null ? 0 : pushText.hashCode());
            result = result * 31 + pushTextColor;
            result = result * 31 + pushBackgroundColor;
            result = result * 31 + (pushActivated ? 1 : 0);
            result = result * 31 + (quickMenuText == null ? 0 : quickMenuText.hashCode());
            result = result * 31 + quickTextColor;
            result = result * 31 + quickBackgroundColor;
            result = result * 31 + (quickActivated ? 1 : 0);
            result = result * 31 + (ressortId == null ? 0 : ressortId.hashCode());
            result = result * 31 + (ressortTitle == null ? 0 : ressortTitle.hashCode());
            result = result * 31 + (pushChannelName == null ? 0 : pushChannelName.hashCode());
            return result;
        }
    }

    /**
     * An article together with its ressort.
     */
    public static final class ArticleRessortContainer {
        public final Article article;
        public final ConfigMenuRessort configMenuRessort;

        @Override
        public String toString() {
            return "ArticleRessortContainer(" +
                    "article=" + article +
                    ", configMenuRessort=" + configMenuRessort +
                    ')';
        }

        public ArticleRessortContainer(Article article, ConfigMenuRessort configMenuRessort) {
            this.article = article;
            this.configMenuRessort = configMenuRessort;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ArticleRessortContainer)) {
                return false;
            }

            ArticleRessortContainer c = (ArticleRessortContainer) other;
            if (!Objects.equals(article, c.article)) return false;
            if (!Objects.equals(configMenuRessort, c.configMenuRessort)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals over the article and its ressort; a null ressort adds 0.
            int result = article.hashCode();
            result = result * 31 + (configMenuRessort == null ? 0 : configMenuRessort.hashCode());
            return result;
        }
    }
}
