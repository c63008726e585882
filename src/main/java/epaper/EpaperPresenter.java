/*
 * Holds what the epaper screen needs: the bound view, the threading module and config use case
 * passed in, the disposable that EpaperFragment assigns in onStart, and appPackage, which is read
 * when launching. The fields are public and are written directly by the fragment.
 */
package epaper;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.c1login.LoadState;
import io.reactivex.disposables.CompositeDisposable;
import mvp.MvpPresenter;

public class EpaperPresenter implements MvpPresenter<EpaperView> {

    public EpaperView view;

    public LoadState state = LoadState.INITIAL;
    public ThreadingModule threadingModule;
    public ConfigResortUseCase configUseCase;
    public CompositeDisposable subscription;
    public String appPackage;

    public EpaperPresenter(ThreadingModule threadingModule,
                           ConfigResortUseCase configUseCase) {

        this.threadingModule = threadingModule;
        this.configUseCase = configUseCase;
    }
    @Override
    public void unsubscribe() {
        // subscription is assigned only in the fragment's onStart, so this must run after onStart.
        subscription.dispose();
    }
}
