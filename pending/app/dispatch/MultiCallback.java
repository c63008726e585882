package app.dispatch;

import androidx.lifecycle.ViewModelKt;

import app.auth.usecase.FetchAndCheckEntitlementsCoroutine;
import app.auth.usecase.Result2;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Packs many small callbacks into one class. Each interface method casts target and payload to the
 * types its branch expects, so an instance only works through the method and kind it was built
 * for. Any kind not listed in a switch falls through to that method's default branch.
 */
public final class MultiCallback implements io.reactivex.functions.Consumer {
    /** Selects which of the merged callback bodies runs. */
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiCallback(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 22 takes a Config. Any Throwable, checked or not, is rethrown as it is.
     */
    @Override
    public final void accept(Object object) {
        try {
            AuthViewModel authViewModel = (AuthViewModel)this.target;
            io.reactivex.functions.Consumer resultConsumer = (io.reactivex.functions.Consumer)this.payload;
            Config config = (Config)object;
            // Requires at least one paywall entry in the config. If there is none, get(0)
            // throws and the exception is rethrown from accept.
            Paywall paywall = config.paywall.get(0);
            Flow<Result2<CheckEntitlementsPostResponse>> entitlementsFlow = authViewModel.authUseCase.checkEntitlements(paywall);
            FetchAndCheckEntitlementsCoroutine coroutine = new FetchAndCheckEntitlementsCoroutine(authViewModel, resultConsumer, null);
            // The collection runs in the view model's scope, so it is cancelled when the
            // view model is cleared.
            FlowKt.launchIn(FlowKt.onEach(entitlementsFlow, coroutine), ViewModelKt.getViewModelScope(authViewModel));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so checked exceptions get out without being
     * wrapped. The return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
