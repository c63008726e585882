/*
 * Lets the user pick one of three image sizes with switches and save the choice. onCreateView
 * finds the views and builds an ImageSizePresenter. onStart binds the view, resets sizeChanged and
 * loads the config, which is mapped by ResponseMapper and handed to ImageSizeInfoConsumer to fill
 * the texts and check the stored size. A click on a switch calls selectSize with that switch's
 * ImageSize tag, save calls saveSelection, and close closes the screen. Listeners are set only
 * while the fragment is resumed, and onStop disposes the load.
 */
package imagesize;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.ResponseMapper;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;
import app.rx.ErrorHandlers;
import events.ClickEvent;

import app.base.BaseFragment;
import app.c1login.DisplayUtils;
import app.main.viewmodel.MainViewModel;

public class ImageSizeFragment extends BaseFragment implements ImageSizeView, View.OnClickListener {

    public ImageSizePresenter presenter;

    public TextView titleText;
    public TextView bodyText;

    public View closeButton;
    public View saveButton;

    public SwitchCompat standardSwitch;
    public SwitchCompat bigSwitch;
    public SwitchCompat smallSwitch;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only on tablets, the fragment detaches and reattaches around the superclass call so its
        // view is rebuilt for the new configuration. Since onCreateView also builds the presenter,
        // a fresh presenter replaces the old one and currentSize starts over.
        if (DisplayUtils.isTablet()) {
            FragmentManager fragmentManager = getFragmentManager();

            // getFragmentManager is null while the fragment is not attached, and then both
            // transactions are skipped.
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(this);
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagesize, container, false);

        closeButton = view.findViewById(R.id.button_close);
        titleText = view.findViewById(R.id.title);
        bodyText = view.findViewById(R.id.text);
        saveButton = view.findViewById(R.id.button_save);

        // These casts require the three ids to be SwitchCompat views in fragment_imagesize.
        standardSwitch = (SwitchCompat) view.findViewById(R.id.standard_images_switch);
        bigSwitch = (SwitchCompat) view.findViewById(R.id.big_images_switch);
        smallSwitch = (SwitchCompat) view.findViewById(R.id.small_images_switch);

        MainViewModel viewModel = (MainViewModel) new androidx.lifecycle.ViewModelProvider(requireActivity()).get(MainViewModel.class);

        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();

        ConfigResortUseCase configUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();

        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();

        FragmentActivity activity = requireActivity();
        // The presenter is built with the view rather than in onCreate, so each new view gets a
        // new presenter and a DialogHelper bound to the current activity.
        presenter = new ImageSizePresenter(threadingModule, configUseCase, sharedPreferencesModule, activity);
        return view;
    }

    @Override
    public void onPause() {
        // Listeners come off on pause and go back on in onResume, so clicks are handled only while
        // the fragment is resumed.
        closeButton.setOnClickListener(null);

        saveButton.setOnClickListener(null);
        standardSwitch.setOnClickListener(null);
        bigSwitch.setOnClickListener(null);
        smallSwitch.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        closeButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        // Each switch is tagged with its ImageSize before its listener is set, because onClick
        // casts the tag straight to ImageSize.
        standardSwitch.setTag(ImageSize.DEFAULT);
        standardSwitch.setOnClickListener(this);
        bigSwitch.setTag(ImageSize.BIG);
        bigSwitch.setOnClickListener(this);
        smallSwitch.setTag(ImageSize.SMALL);
        smallSwitch.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ImageSizePresenter presenter = this.presenter;
        presenter.view = this;
        // A new CompositeDisposable replaces the one disposed in onStop, and sizeChanged is reset
        // so every start begins with no pending change.
        CompositeDisposable disposables = presenter.disposables = new CompositeDisposable();
        presenter.sizeChanged = false;
        // Because of subscribeOn, both the config load and ResponseMapper's mapping run on the IO
        // scheduler. ImageSizeInfoConsumer receives each result on the main thread and casts it to
        // ImageSizeInfo, and errors go to ErrorHandlers.DEFAULT.
        disposables.add(presenter.configUseCase.getConfig().map(new ResponseMapper(presenter, 7))
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new ImageSizeInfoConsumer(presenter), ErrorHandlers.DEFAULT));
    }

    @Override
    public void onStop() {
        // Disposing stops a late config result from touching the views after the fragment has
        // stopped.
        presenter.unsubscribe();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        ImageSizePresenter presenter = this.presenter;
        ClickEvent event = new ClickEvent(view.getId(), view.getTag());
        // The three switch cases do the same thing with their own tag. For example, tapping the
        // big switch passes ImageSize.BIG, whose value of 1 makes applySize check only that
        // switch.
        switch (event.id) {
            case R.id.big_images_switch:
                presenter.selectSize((ImageSize) event.tag);
                break;
            case R.id.button_close:
                ((BaseFragment) presenter.view).close();
                break;
            case R.id.button_save:
                // saveSelection logs the choice, stores the current size and closes the screen.
                presenter.saveSelection();
                break;
            case R.id.small_images_switch:
                presenter.selectSize((ImageSize) event.tag);
                break;
            case R.id.standard_images_switch:
                presenter.selectSize((ImageSize) event.tag);
                break;
            default:
                break;
        }
    }
}
