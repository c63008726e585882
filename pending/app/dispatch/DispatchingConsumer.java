package app.dispatch;

import app.base.BaseFragment;
import de.svz.R;
import functions.ActionConsumer;

/** Kind 23: runs the action when the check answers true, else tells the user there is no network. */
public final class DispatchingConsumer implements io.reactivex.functions.Consumer<Boolean>, io.reactivex.rxjava3.functions.Consumer<Boolean> {
    public final Object target;
    public final Object payload;
    public final int kind;

    public DispatchingConsumer(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean ok) throws Exception {
        BaseFragment baseFragment = (BaseFragment) target;
        if (ok) {
            ((ActionConsumer) payload).run();
        } else {
            baseFragment.showShortToast(baseFragment.getStringRes(R.string.no_network));
        }
    }
}
