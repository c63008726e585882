/*
 * Turns a TeaserModel into a big teaser row (view type 6, BigTeaserViewHolder). It copies the
 * article and ressort fields, builds the subtitle only when a menu ressort exists, and falls back
 * to an empty logo URL. It then sets one boolean per recognised label. isRead and the flags are
 * non-final, so they can be changed after construction.
 */
package app.list.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import app.c1login.AppHelper;
import app.teaser.list.BigTeaserViewHolder;

public final class ArticleTeaserItem extends ListItemModel {
    
    public final Article article;
    public final String ressortName;
    public final String ressortId;
    public final String logoUrl;
    public final String logoLabel;
    
    public boolean hasComments;
    public boolean isRead;
    public boolean hasGallery;
    public boolean hasVideo;
    public boolean hasVideoEmbed;
    public boolean advertorial = false;
    
    public ArticleTeaserItem(TeaserModel model) {
        this.article = model.article;
        this.ressortName = model.ressortIdentifier;
        this.ressortId = model.ressortId;
        this.isRead = model.isRead;
        ConfigMenuRessort configMenuRessort = model.configMenuRessort;
        // This is null when the model carries no menu ressort. The reading-time values pass
        // through unchanged.
        this.logoLabel = configMenuRessort != null ?  AppHelper.buildArticleSubtitle(configMenuRessort, article,
                model.readingTimeCharPerMinute, model.showReadingTime) : null;
        // The empty string, not null, means no logo. This happens when either withLogo or logo is
        // missing.
        if (article.withLogo != null && article.logo != null)
            logoUrl = Article.getLogoUrl(article.withLogo, article.logo);
        else
            logoUrl = "";

        // There is no break, so every label is checked. A title matches at most one branch. For
        // example, labels "video" and "advertorial" set hasVideo and advertorial, while "Video"
        // sets nothing because the match is exact. A null labels list leaves every flag false.
        if (article.labels != null) {
            for (ArticleLabel label: article.labels) {
                if (label.title.contentEquals("comment")) {
                    hasComments = true;
                } else if (label.title.contentEquals("gallery")) {
                    hasGallery = true;
                } else if (label.title.contentEquals("video")) {
                    hasVideo = true;
                } else if (label.title.contentEquals("videoembed")) {
                    hasVideoEmbed = true;
                } else if (label.title.contentEquals("advertorial")) {
                    advertorial = true;
                }
            }
        }
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new BigTeaserViewHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 6;
    }
}
