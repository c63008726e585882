/*
 * Presenter for a config-resort screen that holds its view, a threading module, a use case and a
 * CompositeDisposable. The constructor sets only the threading module and use case, so view and
 * disposable must be assigned before use; dispose otherwise throws NullPointerException.
 */
package app.dispatch2;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.MvpPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class ConfigResortPresenter implements MvpPresenter<ConfigResortView> {
    public ConfigResortView view;

    public ThreadingModule threadingModule;

    public ConfigResortUseCase useCase;

    public CompositeDisposable disposable;

    public ConfigResortPresenter(ThreadingModule threadingModule, ConfigResortUseCase useCase) {
        this.threadingModule = threadingModule;
        this.useCase = useCase;
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

}
