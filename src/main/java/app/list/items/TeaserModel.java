/*
 * Gathers everything a teaser row needs: the article, the ressort identifiers, the read state, the
 * menu ressort, the presenter and the reading-time settings. ArticleTeaserItem and
 * AdvertorialTeaserItem take this model in their constructors. It is immutable, and equals,
 * hashCode and toString all cover all eight fields in declaration order.
 */
package app.list.items;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.playlist.mapper.RessortPresenter;
import kotlin.jvm.internal.Intrinsics;

public final class TeaserModel {
    public final Article article;
    public final String ressortIdentifier;
    public final String ressortId;
    public final boolean isRead;
    public final ConfigMenuRessort configMenuRessort;
    public final RessortPresenter presenter;
    /**
     * This is nullable. It is handed on unchanged to AppHelper.buildArticleSubtitle, together with
     * showReadingTime.
     */
    public final Integer readingTimeCharPerMinute;
    public final Boolean showReadingTime;

    public TeaserModel(Article article, String ressortIdentifier,
                       String ressortId, boolean isRead, ConfigMenuRessort configMenuRessort,
                       RessortPresenter presenter, Integer readingTimeCharPerMinute, Boolean showReadingTime) {
        // ressortIdentifier and presenter are the only parameters checked. A null for either fails
        // here, at once, before any field is set. The other arguments may be null.
        Intrinsics.checkNotNullParameter(ressortIdentifier, "ressortIdentifier");
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        this.article = article;
        this.ressortIdentifier = ressortIdentifier;
        this.ressortId = ressortId;
        this.isRead = isRead;
        this.configMenuRessort = configMenuRessort;
        this.presenter = presenter;
        this.readingTimeCharPerMinute = readingTimeCharPerMinute;
        this.showReadingTime = showReadingTime;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();

        // The output lists each field as name=value in declaration order, for example
        // "TeaserModel(article=..., isRead=true, ...)". Null fields print as "null".
        builder.append("TeaserModel(article=")
                .append(this.article).append(", ressortIdentifier=")
                .append(this.ressortIdentifier).append(", ressortId=")
                .append(this.ressortId).append(", isRead=")
                .append(this.isRead).append(", configMenuRessort=")
                .append(this.configMenuRessort).append(", presenter=")
                .append(this.presenter).append(", readingTimeCharPerMinute=")
                .append(this.readingTimeCharPerMinute).append(", showReadingTime=").append(this.showReadingTime)
                .append(')');
        return builder.toString();
    }

    public int hashCode() {
        // Each field's hash is folded in with the factor 31, in the same order as equals. Nullable
        // fields add 0 when null, and isRead adds 1 or 0. For example, if every other field hashed
        // to 0 and isRead were true, the result would be 31^4 = 923521. article is hashed without
        // a null check, so it must be non-null here. int overflow simply wraps.
        return (((((((this.article.hashCode() * 31 + this.ressortIdentifier.hashCode()) * 31 + (this.ressortId != null ?
                this.ressortId.hashCode() : 0)) * 31 + (isRead ? 1 : 0)) * 31 + (this.configMenuRessort != null
                ? this.configMenuRessort.hashCode() : 0)) * 31 + this.presenter.hashCode())
                * 31 + (this.readingTimeCharPerMinute != null ? this.readingTimeCharPerMinute.hashCode() : 0)) * 31)
                + (this.showReadingTime != null ? this.showReadingTime.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        // Identity is a shortcut. Otherwise obj must be a TeaserModel.
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof TeaserModel) {
                TeaserModel other = (TeaserModel) obj;
                // areEqual is null-safe and uses each field's own equals. isRead is compared with
                // ==. The fields match those used in hashCode, so equal models give equal hashes.
                if (Intrinsics.areEqual(this.article, other.article) && Intrinsics.areEqual(this.ressortIdentifier, other.ressortIdentifier)
                        && Intrinsics.areEqual(this.ressortId, other.ressortId) && this.isRead == other.isRead
                        && Intrinsics.areEqual(this.configMenuRessort, other.configMenuRessort) && Intrinsics.areEqual(this.presenter, other.presenter)
                        && Intrinsics.areEqual(this.readingTimeCharPerMinute, other.readingTimeCharPerMinute)
                        && Intrinsics.areEqual(this.showReadingTime, other.showReadingTime))
                    return true;
            }

            return false;
        }
    }
}
