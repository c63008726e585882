/*
 * Observes two LiveData streams for a presenter, chosen by the variant. Variant 0 parses a JSON
 * string into an ArticleOpenRequest and opens its article with mode 1 and an empty ressort id. Any
 * other variant fades the fragment's feature overlay in or out over 400 ms, according to a
 * Boolean.
 */
package app.playlist.mapper;

import android.animation.ObjectAnimator;

import androidx.lifecycle.Observer;

import app.navigation.ArticleOpenRequest;

public final class RessortStateObserver implements Observer {
    public final int variant;
    public final RessortPresenter presenter;

    public RessortStateObserver(RessortPresenter ressortPresenter, int i) {
        this.variant = i;
        this.presenter = ressortPresenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                RessortPresenter ressortPresenter = this.presenter;
                String str = (String) obj;
                ArticleOpenRequest request = ressortPresenter.jsonModule.fromJson(str, ArticleOpenRequest.class);
                ressortPresenter.openArticle(request.article.articleId, request.article.ampLink, request.ressortIdentifier, "", 1, null, null, null);
                return;
            default:
                RessortView ressortView = this.presenter.view;
                boolean booleanValue = (Boolean) obj;
                RessortFragment ressortFragment = (RessortFragment) ressortView;
                if (booleanValue) {
                    // On true the overlay is made visible before its alpha runs from 0 to 1, so
                    // the fade-in is seen.
                    ressortFragment.fabFeatureOverlay.setVisibility(booleanValue ? 0 : 8);
                    final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(ressortFragment.fabFeatureOverlay, "alpha", 0.0f, 1.0f);
                    ofFloat.setDuration(400L);
                    ofFloat.start();
                    return;
                }
                // Visibility is left unchanged here while alpha runs from 1 to 0;
                // OverlayHideListener receives the fragment and the false value for the end of the
                // animation.
                final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(ressortFragment.fabFeatureOverlay, "alpha", 1.0f, 0.0f);
                ofFloat2.setDuration(400L);
                ofFloat2.addListener(new OverlayHideListener(ressortFragment, booleanValue));
                ofFloat2.start();
        }
    }
}
