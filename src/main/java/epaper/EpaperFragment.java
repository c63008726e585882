/*
 * Shows a screen with a newspaper image, a next button and a close button, backed by
 * EpaperPresenter. The presenter is built once in onCreate. onStart binds this fragment as its
 * view and subscribes to the config use case, loading on the IO scheduler and delivering on the
 * main one, and onStop disposes that subscription. Click listeners are set only between onResume
 * and onPause. Tapping the image or next logs an "epaper" event and opens the app named by the
 * presenter's appPackage, while close closes the fragment.
 */
package epaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.session.ConfigOrErrorConsumer;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import de.svz.R;

import java.util.Objects;

import app.base.BaseFragment;
import util.BundleUtils;
import app.c1login.DisplayUtils;
import app.articles.ActionDispatcher;
import io.reactivex.disposables.CompositeDisposable;
import events.ClickEvent;

public class EpaperFragment extends BaseFragment implements EpaperView, View.OnClickListener {

    /**
     * Created in onCreate and kept for the fragment's lifetime; this fragment writes the
     * presenter's view and subscription fields directly instead of calling presenter methods.
     */
    public EpaperPresenter presenter;

    /**
     * Assigned in onCreateView from the fragment_epaper layout; onResume and onPause assume they
     * are set.
     */
    public ImageView newspaper;
    public TextView nextButton;
    public View closeButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only on tablets, the fragment detaches and reattaches itself around the superclass call,
        // so its view is destroyed and inflated again from the layouts for the new configuration.
        if (DisplayUtils.isTablet()) {
            FragmentManager fragmentManager = getFragmentManager();
            // getFragmentManager returns null while the fragment is not attached, and then both
            // transactions are skipped.
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(this);
                // Detach and attach are committed as two separate transactions queued in that
                // order, so the attach runs after the detach.
                ft.commit();
            }

            super.onConfigurationChanged(newConfig);

            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.attach(this);
                ft.commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();

        App.instance.getApplicationComponent().getSharedPreferencesModule();

        ConfigResortUseCase configUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();

        // Because the presenter is created here rather than in onCreateView, it survives the
        // detach and reattach done on tablet configuration changes.
        presenter = new EpaperPresenter(threadingModule, configUseCase);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_epaper, container, false);

        newspaper = view.findViewById(R.id.epaper_newspaper);
        nextButton = view.findViewById(R.id.button_next);
        closeButton = view.findViewById(R.id.button_close);
        return view;
    }

    @Override
    public void onPause() {
        // Removing listeners on pause and adding them again on resume means clicks are handled
        // only while the fragment is resumed.
        newspaper.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        newspaper.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EpaperPresenter presenter = this.presenter;
        // The view is bound before subscribing so results delivered on the main thread can reach
        // this fragment. A new CompositeDisposable replaces the one disposed in the last onStop.
        // Results go to an ActionDispatcher over the presenter, and errors go to the second
        // consumer.
        presenter.view = this;
        (presenter.subscription = new CompositeDisposable())
                .add(presenter.configUseCase.getConfig()
                        .subscribeOn(presenter.threadingModule.getIoScheduler())
                        .observeOn(presenter.threadingModule.getMainScheduler())
                        .subscribe(new ActionDispatcher(presenter, 3), ConfigOrErrorConsumer.D));
    }

    @Override
    public void onStop() {
        // Disposing here stops config results from arriving once the fragment is stopped; onStart
        // builds a fresh disposable next time.
        presenter.unsubscribe();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        EpaperPresenter presenter = this.presenter;
        // The click is wrapped in a ClickEvent, and only its id decides the branch below.
        ClickEvent event = new ClickEvent(view.getId(), view.getTag());
        int id = event.id;
        // The image and the next button lead to the same launch, the close button closes the
        // fragment, and any other id is ignored.
        if (id != R.id.button_next && id != R.id.epaper_newspaper) {
            if (id == R.id.button_close) {
                ((BaseFragment) presenter.view).close();
            }
        } else {
            Bundle bundle = BundleUtils.bundleOf("event_category", "epaper", "event_action", "click");
            ((BaseFragment) presenter.view).logEvent("epaper", bundle);
            String appPackage = presenter.appPackage;
            // presenter.view is this fragment; requireNonNull throws NullPointerException when the
            // fragment has no activity, before any launch is tried.
            Context activity = (BaseActivity) ((EpaperFragment) presenter.view).getActivity();
            Objects.requireNonNull(activity);
            // Open the installed app, else its store page, else the store website
            try {
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity on the device; the launch then fails and lands in the catch, which
                // accepts any Exception.
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(appPackage));
            } catch (Exception e) {
                try {
                    // For an appPackage of "x" this builds a market URI ending in id=x; it fails
                    // with ActivityNotFoundException when no app handles that scheme.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + appPackage)));
                } catch (ActivityNotFoundException e2) {
                    // The web fallback is not wrapped in a try, so an exception here propagates
                    // out of onClick.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                }
            }
        }
    }
}
