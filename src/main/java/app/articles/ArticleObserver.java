/*
 * Both kinds react to a LiveData change on the main thread. Kind 0 runs only when the value is
 * true, and the other kinds ignore the value.
 */
package app.articles;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;

/**
 * Observer shared by the article screens; kind selects the target and what a change does:
 * 0 (ArticlePagerFragment): the FAB asks for a quick menu refresh, so the quick menu ressorts are
 * fetched again; 1 (ArticlePresenter): the article states changed, so the pages are rebuilt.
 */
public final class ArticleObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public ArticleObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                // Boolean.TRUE.equals filters out null and false, so only an explicit true
                // triggers a fetch.
                if (Boolean.TRUE.equals(value)) {
                    // A ViewModelProvider scoped to the fragment returns the fragment's existing
                    // FabQuickMenuViewModel, so the fetch updates the instance the screen
                    // observes.
                    new ViewModelProvider((ArticlePagerFragment) target).get(FabQuickMenuViewModel.class).fetchQuickMenuRessorts();
                }
                break;
            // Every kind other than 0 ends up here and treats target as an ArticlePresenter.
            default:
                ArticleView view = ((ArticlePresenter) target).view;
                // When the view is some other ArticleView or the adapter is not set yet, the
                // change is dropped.
                if (view instanceof ArticlePagerFragment && ((ArticlePagerFragment) view).pagerAdapter != null) {
                    ((ArticlePagerFragment) view).pagerAdapter.refresh();
                }
        }
    }
}
