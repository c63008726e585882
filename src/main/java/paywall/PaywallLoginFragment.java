/*
 * Login screen of the paywall. It inflates the form, adds validation when a field loses focus, and
 * builds a PaywallLoginPresenter that points back to this fragment. onCreateView subscribes the
 * presenter to the activity's login event, to the auth state and to the config stream, whose
 * result fills the screen through PaywallConfigConsumer. Click listeners exist only between
 * onResume and onPause, and onClick routes close, login, forgot-password and register.
 * onDestroyView releases the presenter.
 */
package paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import base.LoginObserver;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomEditText;

import de.svz.R;

import events.ClickEvent;

import app.main.viewmodel.MainViewModel;

import observers.AuthStateObserver;

import app.c1login.AppHelper;
import app.c1login.DisplayUtils;

public class PaywallLoginFragment extends HiltFragment implements PaywallLoginView, View.OnClickListener {

    public CustomEditText emailInput;
    public CustomEditText passwordInput;
    public TextView errorText;
    public TextView loginButton;
    public TextView forgotPassButton;
    public TextView registerButton;
    public View closeButton;
    public TextView headline;
    public PaywallLoginPresenter presenter;
    public TextView subtitle;
    public RelativeLayout progressLayout;

    public AuthViewModel authViewModel;
    public static final int STATE_IDLE = 0;

    public PaywallLoginFragment() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment-scoped AuthViewModel. It is created here so that it already exists when
        // onCreateView passes it to the presenter.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywall_login, container, false);
        closeButton = view.findViewById(R.id.button_close);
        emailInput = (CustomEditText) view.findViewById(R.id.input_email);
        passwordInput = (CustomEditText) view.findViewById(R.id.input_pass);
        headline = (TextView) view.findViewById(R.id.title1);
        errorText = (TextView) view.findViewById(R.id.error_text);
        // The error text starts hidden. showError reveals it and presenter.login hides it again.
        errorText.setVisibility(View.GONE);
        loginButton = (TextView) view.findViewById(R.id.button_login);
        forgotPassButton = (TextView) view.findViewById(R.id.button_forgot_pass);
        subtitle = (TextView) view.findViewById(R.id.title2);
        registerButton = (TextView) view.findViewById(R.id.button_register);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        DisplayUtils.setProgressColor(progressBar, R.color.hh_gray);

        emailInput.setOnFocusChangeListener((v, hasFocus) -> {
            // The lambda does no format check itself. On focus loss with non-null text it calls
            // the field's showError, and gaining focus hides the error.
            if (!hasFocus && emailInput.getText() != null) {
                emailInput.showError(emailInput);
            } else {
                emailInput.hideError();
            }
        });

        passwordInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && passwordInput.getText() != null) {
                // The whole text must be six or more word characters (letters, digits,
                // underscore). "abc12" shows the error and "abc123" passes. A passing value does
                // not hide an earlier error; only regaining focus does.
                if (!passwordInput.getText().toString().matches("\\w{6,}")) {
                    passwordInput.showError(passwordInput);
                }
            } else {
                passwordInput.hideError();
            }
        });

        MainViewModel activityViewModel;
        LifecycleOwner viewLifecycleOwner;
        // Config use case and preferences come from the application component. MainViewModel is
        // activity-scoped, and the view lifecycle owner ties the observers below to this view.
        presenter = new PaywallLoginPresenter(
                App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                activityViewModel = (MainViewModel) new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class),
                viewLifecycleOwner = getViewLifecycleOwner(),
                authViewModel
        );
        // view and subscription are set after construction and must be in place before the config
        // subscription below and before release, which uses both.
        presenter.view = this;
        presenter.subscription = new SubscribeComponent();
        trackScreenView("newsapp/paywall/anmelden/anmeldeformular", "anmeldung");
        // The observer is kept on the presenter so release can remove exactly this instance.
        activityViewModel.stringEvent12.observe(viewLifecycleOwner, presenter.loginObserver = new LoginObserver(presenter, 6));
        authViewModel.state.observe(viewLifecycleOwner, new AuthStateObserver(presenter, 4));
        // The config result goes to branch 0, which stores the paywall and fills the texts.
        presenter.subscription.subscribeT(presenter.configResortUseCase.getConfig(), new PaywallConfigConsumer(presenter, 0));

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Release runs before super so the presenter can still reach the activity and report that
        // the login page closed.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Listeners are cleared here and restored in onResume, so clicks are handled only while
        // the fragment is resumed.
        closeButton.setOnClickListener(null);
        loginButton.setOnClickListener(null);
        forgotPassButton.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        hideKeyboard();
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPassButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    public final void hideKeyboard() {
        DisplayUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public final void onClick(View view) {
        PaywallLoginPresenter presenter = this.presenter;
        ClickEvent clickEvent = new ClickEvent(view.getId(), view.getTag());
        int i = clickEvent.id;
        // Ids other than the four buttons fall through and are ignored.
        if (i == R.id.button_close) {
            ((BaseFragment) presenter.view).close();
        } else if (i == R.id.button_login) {
            presenter.login();
        } else if (i == R.id.button_forgot_pass) {
            ((BaseFragment) presenter.view).logEvent("forgot_password_submit_success", AppHelper.createBundle("event_category", "account", "event_action", "forgot_password", "event_label", "success"));
            ((PaywallLoginFragment) presenter.view).openWebPage(presenter.paywall.passwordUrl, "Passwort vergessen");
            ((PaywallLoginFragment) presenter.view).hideKeyboard();
        } else if (i == R.id.button_register) {
            ((BaseFragment) presenter.view).logEvent("begin", AppHelper.createBundle("event_category", "account", "event_action", "sign_up", "event_label", "begin"));
            ((PaywallLoginFragment) presenter.view).openWebPage(presenter.paywall.registerUrl, "Registrierung");
        }
    }

    /**
     * Puts the URL and title under arg_url and arg_title and asks the activity-scoped
     * MainViewModel to open the URL fragment.
     */
    public final void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_url", url);
        bundle.putString("arg_title", title);
        ((MainViewModel) new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class)).openUrlFragment(bundle);
    }

    public final void showError(String message) {
        // Shows the message passed in, such as the credentials error text from the config.
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }



}
