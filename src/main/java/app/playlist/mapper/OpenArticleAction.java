/*
 * Opens one article when invoked: it packs the article id, the ressort identifier and id, and the
 * caller flags into the arguments of a new ArticlePagerFragment, then shows that fragment through
 * the presenter's view. RessortPresenter.openArticle builds this object with all values fixed in
 * the constructor. It wraps the object in an overlay request and hands it to the presenter's
 * loader, so the loader decides whether and when invoke runs. The three froomle values only
 * control whether one extra argument key is written.
 */
package app.playlist.mapper;

import android.os.Bundle;

import app.articles.ArticlePagerFragment;
import app.base.BaseFragment;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.c1login.AppHelper;

public final class OpenArticleAction implements Function0 {
    public final RessortPresenter presenter;
    public final String froomleSource;
    public final String froomleRessortName;
    public final String froomleSectionId;
    public final int articleId;
    public final String ressortIdentifier;
    public final String ressortIdValue;
    public final int articleCallerFlags;

    @Override
    public final Object invoke() {
        RessortPresenter ressortPresenter = this.presenter;
        int articleId = this.articleId;
        String ressortIdentifier = this.ressortIdentifier;
        String ressortIdValue = this.ressortIdValue;
        int articleCallerFlags = this.articleCallerFlags;
        String froomleRessortName = this.froomleRessortName;
        String froomleSectionId = this.froomleSectionId;
        String froomleSource = this.froomleSource;
        // The presenter's view must be attached and be a RessortFragment when the loader calls
        // invoke, because the fragment is shown from it.
        BaseFragment fragment = (RessortFragment) ressortPresenter.view;
        Bundle bundle = new Bundle();
        // The froomle key is written only when consent is given and all three froomle values are
        // non-null. For example, with froomleSource null the key is absent, but the article still
        // opens with the keys below.
        if (AppHelper.isFroomleConsentGiven() && froomleRessortName != null && froomleSectionId != null && froomleSource != null) {
            bundle.putInt("arg_article_id_opened_from_froomle_ressort", articleId);
        }
        bundle.putInt("arg_article_id", articleId);
        bundle.putString("arg_ressort_identifier", ressortIdentifier);
        bundle.putString("arg_ressort_id", ressortIdValue);
        bundle.putInt("arg_article_caller_flags", articleCallerFlags);
        // Build up the fragment that displays the article
        ArticlePagerFragment articleFragment = new ArticlePagerFragment();
        articleFragment.setArguments(bundle);
        // The class's simple name is used as the fragment tag.
        fragment.showInMainActivity(articleFragment, ArticlePagerFragment.class.getSimpleName());
        // Function0 must return a value, so Unit.INSTANCE is returned as the Kotlin "no result".
        return Unit.INSTANCE;
    }

    public OpenArticleAction(RessortPresenter ressortPresenter, int articleId, String ressortIdentifier, String ressortIdValue, int articleCallerFlags, String froomleRessortName, String froomleSectionId, String froomleSource) {
        this.presenter = ressortPresenter;
        this.articleId = articleId;
        this.ressortIdentifier = ressortIdentifier;
        this.ressortIdValue = ressortIdValue;
        this.articleCallerFlags = articleCallerFlags;
        this.froomleRessortName = froomleRessortName;
        this.froomleSectionId = froomleSectionId;
        this.froomleSource = froomleSource;
    }
}
