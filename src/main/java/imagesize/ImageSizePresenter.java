/*
 * Holds the image size choice for the screen. applySize turns an int into an ImageSize, checks
 * exactly one switch and tags the save button with that size. selectSize does the same for a
 * tapped switch and also sets sizeChanged. saveSelection logs a "pic_size" event labelled by size,
 * stores the value under "imageSize_key", broadcasts "actionImageSizeChanged" and closes. close
 * dismisses the DialogHelper and then closes the fragment.
 */
package imagesize;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.base.BaseFragment;
import util.BundleUtils;
import app.dispatch2.CallbackAdapter;
import dialog.DialogHelper;
import io.reactivex.disposables.CompositeDisposable;
import mvp.MvpPresenter;

public class ImageSizePresenter implements MvpPresenter<ImageSizeView> {

    /**
     * Set by ImageSizeFragment in onStart; the methods cast it to ImageSizeFragment or
     * BaseFragment, so it must be that fragment.
     */
    public ImageSizeView view;

    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configUseCase;

    public final SharedPreferencesModule sharedPreferences;
    public CompositeDisposable disposables;

    /**
     * Null until applySize first runs, from either the config result or a switch click.
     */
    public ImageSize currentSize;

    /**
     * Set by selectSize and reset to false by the fragment's onStart.
     */
    public boolean sizeChanged;
    public final DialogHelper navigator;

    public ImageSizePresenter(ThreadingModule threadingModule,
                              ConfigResortUseCase configUseCase,
                              SharedPreferencesModule sharedPreferencesModule,
                              FragmentActivity activity) {

        this.threadingModule = threadingModule;
        this.configUseCase = configUseCase;
        this.sharedPreferences = sharedPreferencesModule;
        // Built with the activity passed at construction; close dismisses it.
        navigator = new DialogHelper(activity, new CallbackAdapter(this, 7));
    }

    /**
     * A value of 1 gives BIG, 2 gives SMALL, and any other value, including 0, gives DEFAULT.
     * Every branch sets all three switches, so exactly one stays checked. Tapping an already
     * checked switch toggles it off, and this method turns it back on.
     */
    public void applySize(int currentSize) {
        if (currentSize == 1) {
            this.currentSize = ImageSize.BIG;
            ImageSizeFragment view = (ImageSizeFragment) this.view;
            view.saveButton.setTag(ImageSize.BIG);
            view.standardSwitch.setChecked(false);
            view.bigSwitch.setChecked(true);
            view.smallSwitch.setChecked(false);
        } else if (currentSize == 2) {
            ImageSizeFragment view = (ImageSizeFragment) this.view;
            view.saveButton.setTag(ImageSize.SMALL);
            view.standardSwitch.setChecked(false);
            view.bigSwitch.setChecked(false);
            view.smallSwitch.setChecked(true);
            this.currentSize = ImageSize.SMALL;
        } else {
            ImageSizeFragment view = (ImageSizeFragment) this.view;
            view.saveButton.setTag(ImageSize.DEFAULT);
            view.standardSwitch.setChecked(true);
            view.bigSwitch.setChecked(false);
            view.smallSwitch.setChecked(false);
            this.currentSize = ImageSize.DEFAULT;
        }
    }

    public void close() {
        // The helper is dismissed before the fragment is closed.
        navigator.dismiss();
        ((BaseFragment) view).close();
    }

    public void selectSize(ImageSize view) {
        applySize(view.value);
        sizeChanged = true;
    }

    /**
     * Each size gets its own event label; with currentSize null, no event is logged.
     */
    public void saveSelection() {
        if (currentSize == ImageSize.DEFAULT) {
            ((BaseFragment) view).logEvent("pic_size", BundleUtils.bundleOf("event_category", "pic_size", "event_action", "click", "event_label", "standard"));
        } else if (currentSize == ImageSize.BIG) {
            ((BaseFragment) view).logEvent("pic_size", BundleUtils.bundleOf("event_category", "pic_size", "event_action", "click", "event_label", "gro\u00df"));
        } else if (currentSize == ImageSize.SMALL) {
            ((BaseFragment) view).logEvent("pic_size", BundleUtils.bundleOf("event_category", "pic_size", "event_action", "click", "event_label", "klein"));
        }

        // currentSize is still null before any size is applied; nothing is saved then.
        if (currentSize != null) {
            // The value is written before the broadcast goes out; for example, BIG stores 1.
            sharedPreferences.putIntSynchronously("imageSize_key", currentSize.value);
            App.instance.broadcast(new Intent("actionImageSizeChanged"));
        }
        // Runs whether or not a size was stored.
        close();
    }

    @Override
    public void unsubscribe() {
        // disposables is assigned in the fragment's onStart, so this must follow onStart.
        disposables.dispose();
    }
}
