/*
 * Turns a TeaserModel into a small teaser row (view type 12, SmallTeaserHolder). The constructor
 * copies the article and ressort fields and, when a menu ressort is present, builds the subtitle.
 * It derives a logo URL and scans the article's labels once to set the advertorial flag. Holders
 * read the public fields afterwards.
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
import app.teaser.list.SmallTeaserHolder;

public final class AdvertorialTeaserItem extends ListItemModel {
    
    public final Article article;
    public final String ressortName;
    public final String ressortId;
    public final String logoUrl;
    public final String logoLabel;
    
    public boolean isRead;
    public boolean advertorial = false;
    
    public AdvertorialTeaserItem(TeaserModel model) {
        this.article = model.article;
        // ressortName is filled from the model's ressortIdentifier.
        this.ressortName = model.ressortIdentifier;
        this.ressortId = model.ressortId;
        this.isRead = model.isRead;
        ConfigMenuRessort configMenuRessort = model.configMenuRessort;

        // This stays null when the model has no menu ressort, so the holder must cope with a
        // missing subtitle.
        this.logoLabel = configMenuRessort != null ?  AppHelper.buildArticleSubtitle(configMenuRessort, article,
                model.readingTimeCharPerMinute, model.showReadingTime) : null;

        // getLogoUrl is called only when both withLogo and logo are present. Otherwise the empty
        // string, not null, stands for no logo.
        if (article.withLogo != null && article.logo != null)
            logoUrl = Article.getLogoUrl(article.withLogo, article.logo);
        else
            logoUrl = "";
        
        if (article.labels != null) {
            for (ArticleLabel label: article.labels) {
                // contentEquals is an exact, case-sensitive match. The loop stops at the first
                // match because only this one flag is derived. Every label must have a non-null
                // title.
                if (label.title.contentEquals("advertorial")) {
                    advertorial = true;
                    break;
                }
            }
        }
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        return new SmallTeaserHolder(adapter, parent);
    }
    
    @Override
    public int getViewType() {
        return 12;
    }
    
}
