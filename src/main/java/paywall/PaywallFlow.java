/*
 * Every decision of this flow waits for a fresh config. execute and resume both subscribe to
 * configSource.getConfig() with a PaywallFlowCallback, and handleEntitlements does the same with
 * an EntitlementCheckCallback. Router and Executor are inner classes so they can reach the outer
 * host, state and sessionManager. State.pendingStep is the one shared mutable value: Router.push
 * sets it and finishFlow clears it. Call attach before any push that should show a screen, and
 * call detach to remove the listener that attach added.
 */
package paywall;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywall;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.prirovan.connector.sdk.datamodel.Entitlement;

import app.base.BaseFragment;
import app.c1login.C1SessionManager;
import app.main.viewmodel.MainViewModel;
import app.paywall.flow.EntitlementCheckCallback;
import app.paywall.flow.PaywallFlowCallback;
import app.paywall.flow.PropertyChangeHandler;
import steps.FontSizeStore;
import steps.PaywallStep;
import steps.Step;

/**
 * The paywall flow of one page. A step is resumed once the config is loaded: an inactive paywall
 * completes it at once, otherwise the C1 session and the user's entitlements decide
 * (PaywallFlowCallback, EntitlementCheckCallback). A step that needs the user is pushed to the
 * router, which shows the login or paywall screen; closing the login resumes the pending step.
 */
public class PaywallFlow extends FontSizeStore {
    public final String pageName;
    public final ConfigResortUseCase configSource;
    public final FragmentActivity activity;
    public final SubscribeComponent subscriber = new SubscribeComponent();
    public final C1SessionManager sessionManager;
    public final State state = new State();
    public final Executor executor = new Executor();
    public final Router router = new Router();
    public BaseFragment host;
    /**
     * Created once and kept in a field so that detach removes the same instance attach added; a
     * fresh instance would not be matched by removePropertyChangeListener.
     */
    private final PropertyChangeHandler loginClosedListener = new PropertyChangeHandler(this, 0);

    /** The step waiting for the login screen to close. */
    public static final class State {
        public Step pendingStep;
    }

    /** Runs an access check once the first-install and first-login timestamps are known. */
    public final class Executor {
        public void execute(C1SessionManager.VoidCallback check) {
            // Never runs the check itself; it only hands it to the session manager's
            // ensureInstallTimestamps, which decides when it is called.
            sessionManager.ensureInstallTimestamps(check);
        }
    }

    /** Shows the flow's screens on the attached page. */
    public final class Router {
        public void push(Step step) {
            // The step is recorded before the host check, so a push while detached still leaves it
            // pending, although nothing is shown.
            state.pendingStep = step;
            if (host == null) {
                return;
            }
            // A PaywallStep opens the paywall page at its URL under the tag "paywall"; the default
            // getUrl returns null and is passed on unchanged. Every other step opens the login
            // screen, tagged with that fragment's simple class name.
            if (step instanceof PaywallStep) {
                host.showInMainActivity(app.paywall2.PaywallFragment.newInstance(((PaywallStep) step).getUrl(), true), "paywall");
            } else {
                host.showInMainActivity(new PaywallLoginFragment(), PaywallLoginFragment.class.getSimpleName());
            }
        }

        /**
         * Dropped without effect while no page is attached.
         */
        public void showAdditionalPaywall(AdditionalPaywall additionalPaywall) {
            if (host != null) {
                host.showAdditionalPaywall(additionalPaywall);
            }
        }

        /**
         * Also dropped while detached, so an error raised after detach reaches no one.
         */
        public void showError(String message) {
            if (host != null) {
                host.showShortToast(message);
            }
        }
    }

    public PaywallFlow(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        this.pageName = pageName;
        this.configSource = configSource;
        this.activity = activity;
        // The session manager is built here with null as its second argument and lives as long as
        // this flow.
        this.sessionManager = new C1SessionManager(preferences, null);
    }

    private MainViewModel mainViewModel() {
        // Looked up on every call; for the same activity, ViewModelProvider returns the same
        // MainViewModel, so attach and detach reach the same propertyChangeSupport.
        return new ViewModelProvider(activity).get(MainViewModel.class);
    }

    @Override
    public void attach(BaseFragment host) {
        this.host = host;
        mainViewModel().propertyChangeSupport.addPropertyChangeListener(loginClosedListener);
    }

    @Override
    public void detach() {
        mainViewModel().propertyChangeSupport.removePropertyChangeListener(loginClosedListener);
        this.host = null;
    }

    @Override
    public void execute(Step step) {
        resume(step);
    }

    public void resume(Step step) {
        // Each resume fetches the config again and gives the callback this flow together with the
        // step.
        subscriber.subscribeT(configSource.getConfig(), new PaywallFlowCallback(this, step));
    }

    /** Loads the user's entitlements for a step: action receives them, callback runs on failure. */
    public void bind(C1SessionManager.EntitlementsCallback action, C1SessionManager.VoidCallback callback) {
        // Pure pass-through: action gets the entitlements, and callback runs if loading fails.
        sessionManager.loadEntitlements(action, callback);
    }

    /**
     * The flow shows no progress indicator of its own; the screens it opens show theirs.
     */
    @Override
    public void hideProgress() {
    }

    public void finishFlow() {
        // Clearing the pending step means later events find no step to resume; hideProgress does
        // nothing in this class.
        state.pendingStep = null;
        hideProgress();
    }

    @Override
    public void handleEntitlements(Entitlement[] entitlements, Step step) {
        subscriber.subscribeT(configSource.getConfig(), new EntitlementCheckCallback(this, entitlements, step, 1));
    }
}
