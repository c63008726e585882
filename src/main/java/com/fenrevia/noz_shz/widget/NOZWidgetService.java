/*
 * Feeds the home-screen widget list from the front page. onDataSetChanged reads the config and
 * finds the home ressort among the menu ressorts. It loads that ressort's list with
 * DataSourceStrategy.ANY and flattens every ressort's articles, in order, into one list. That
 * list, or the caught exception, goes to a WidgetServiceConsumer built with kind 0 or 1. getViewAt
 * turns each entry of teasers into a title row whose click intent carries the teaser and
 * ressortIdentifier as JSON, and row count and ids come straight from teasers.
 */
package com.fenrevia.noz_shz.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.c1login.AppHelper;
import app.ui.WidgetServiceConsumer;
import de.svz.R;
import timber.log.Timber;

/**
 * Home-screen widget service: one row per teaser of the front page. A row's fill-in intent
 * carries "widget_open_article_arg" (the article open request as JSON: article and ressort
 * identifier), which the app's start screen passes on to open that article.
 */
public class NOZWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Given the application context, so the factory holds no reference to the service.
        return new WidgetViewsFactory(getApplicationContext());
    }

    public static class WidgetViewsFactory implements RemoteViewsFactory {
        public final Context context;
        /**
         * A raw list read back as Article in getViewAt and getItemId; it starts empty, so the
         * widget shows no rows at first.
         */
        public List teasers = new ArrayList<>();
        /** The ressort the teasers came from (its URL), which the article pager loads again. */
        public String ressortIdentifier;

        public WidgetViewsFactory(Context context) {
            this.context = context;
        }

        /**
         * A failed load is only logged; the widget keeps the teasers it had.
         */
        public static void onError2(WidgetViewsFactory owner, Throwable error) {
            Timber.e(error, "widget teasers could not be loaded");
        }

        @Override
        public void onCreate() {
        }

        /**
         * Runs on a binder thread, so the front page is loaded synchronously.
         */
        @Override
        public void onDataSetChanged() {
            try {
                ConfigResortUseCase useCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
                // blockingFirst waits for the first emission and rethrows a stream error, which
                // lands in the catch below.
                Config config = useCase.getConfig().blockingFirst();
                ConfigMenuRessort home = AppHelper.findRessortById(config.homeRessort, config.menuRessorts);
                // home.url both selects the ressort list to load and becomes ressortIdentifier.
                List<Ressort> ressorts = useCase.getRessortList(DataSourceStrategy.ANY, home.url, "").blockingFirst();
                // Assigned only after the load succeeds, so after a failure it keeps the
                // identifier of the last good load.
                ressortIdentifier = home.url;
                List<Article> articles = new ArrayList<>();
                for (Ressort ressort : ressorts) {
                    // Ressorts without articles are skipped instead of failing the whole load.
                    if (ressort.articles != null) {
                        articles.addAll(ressort.articles);
                    }
                }
                new WidgetServiceConsumer(this, 0).accept(articles);
            } catch (Exception e) {
                // Guarded so an exception thrown while the error is reported cannot escape
                // onDataSetChanged.
                try {
                    new WidgetServiceConsumer(this, 1).accept(e);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onDestroy() {
            // Drops the rows when the system destroys the factory.
            teasers.clear();
        }

        @Override
        public int getCount() {
            return teasers.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // An unchecked cast, so every entry in teasers must be an Article.
            Article article = (Article) teasers.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
            row.setTextViewText(R.id.widget_item_title, article.title);
            // Gson serializes the map with the whole Article object, so a row's intent carries
            // every serializable field of it along with the identifier.
            Map<String, Object> request = new HashMap<>();
            request.put("article", article);
            request.put("ressortIdentifier", ressortIdentifier);
            Intent fillIn = new Intent();
            fillIn.putExtra("widget_open_article_arg", new Gson().toJson(request));
            // Only the title view responds to taps, and its fill-in is merged into the provider's
            // template.
            row.setOnClickFillInIntent(R.id.widget_item_title, fillIn);
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null makes the host show its default loading row.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // articleId serves as the stable id that hasStableIds promises, so it must differ
            // between rows.
            return ((Article) teasers.get(position)).articleId;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
