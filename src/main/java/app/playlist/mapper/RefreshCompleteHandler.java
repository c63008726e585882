/*
 * Serves two roles on a presenter's refresh stream. As a consumer it renders each PageModel
 * through RessortPresenter.renderPage. As an action it stops the fragment's pull-to-refresh
 * spinner.
 */
package app.playlist.mapper;

import functions.ActionConsumer;
import functions.ResultConsumer;

public final class RefreshCompleteHandler implements ResultConsumer, ActionConsumer {
    public final RessortPresenter presenter;

    public RefreshCompleteHandler(RessortPresenter ressortPresenter) {
        this.presenter = ressortPresenter;
    }

    @Override
    public final void accept(Object obj) {
        RessortPresenter.renderPage(this.presenter, (PageModel) obj);
    }

    @Override
    public final void run() {
        ((RessortFragment) this.presenter.view).swipeRefreshLayout.setRefreshing(false);
    }
}
