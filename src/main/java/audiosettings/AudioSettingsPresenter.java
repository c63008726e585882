/*
 * Holds the audio settings state between the fragment and shared preferences. Switch flips are
 * buffered in pendingChanges and hasChanges until saveSettings writes them, logs an analytics
 * event and closes the fragment. The view field is set in the fragment's onStart and cleared by
 * detach, so every method that casts view to the fragment must run between those calls. The
 * delete-playlist button is driven by raw touch events rather than clicks: it posts one bus event
 * to delete downloads and, later, another to recompute used storage.
 */
package audiosettings;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.c1login.AppHelper;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.svz.R;

import dialog.DialogHelper;

import java.util.HashMap;

import mvp.MvpPresenter;

public final class AudioSettingsPresenter implements MvpPresenter<AudioSettingsView>, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    public final ConfigResortUseCase configUseCase;
    public final DialogHelper confirmDialog;
    public AudioSettingsView view;
    public SharedPreferencesModule preferences;
    public SubscribeComponent subscription;
    /**
     * Keyed by switch and holding the last checked state seen; only keys present here are written
     * on save.
     */
    public HashMap<String, Boolean> pendingChanges = new HashMap<>();
    /**
     * Set by any switch flip, even one that brings a switch back to its original state; the
     * fragment resets it in onStart.
     */
    public boolean hasChanges;

    public AudioSettingsPresenter(ConfigResortUseCase configUseCase, SharedPreferencesModule sharedPreferencesModule, FragmentActivity activity) {
        this.configUseCase = configUseCase;
        this.preferences = sharedPreferencesModule;
        // The dialog holds a FinishCallback for this presenter, which is the callback the
        // fragment's close button invokes.
        confirmDialog = new DialogHelper(activity, new FinishCallback(this));
    }

    @Override
    public void detach() {
        view = null;
        // Relies on onStart having created the subscription before detach is called.
        subscription.dispose();
    }

    public void finish() {
        // Needs a non-null view, so finish has to run before detach.
        confirmDialog.dismiss();
        ((BaseFragment) view).close();
    }

    public void saveSettings() {
        // A switch that was never flipped leaves its key absent, and its stored value is left
        // untouched.
        if (pendingChanges.containsKey("autoPlaylistDownload")) {
            Boolean value = pendingChanges.get("autoPlaylistDownload");
            if (value != null) {
                preferences.putBooleanSynchronously("isAutomaticDownloadingEnabled", value);
            }
        }
        if (pendingChanges.containsKey("noWifiNetworkDownload")) {
            Boolean value = pendingChanges.get("noWifiNetworkDownload");
            if (value != null) {
                preferences.putBooleanSynchronously("isDownloadOnWifiNetworksEnabled", value);
            }
        }
        String eventAction = null;
        // Reads the stored values back, so the action reflects the whole saved state. Both on
        // gives "download | download_mobil", only the second gives "download_mobil", and neither
        // leaves null.
        if (preferences.getBooleanSynchronously("isAutomaticDownloadingEnabled")) {
            eventAction = "download";
        }
        if (preferences.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled")) {
            if (eventAction != null) {
                eventAction += " | download_mobil";
            } else {
                eventAction = "download_mobil";
            }
        }
        // The event carries the playing item's article data only when both the item and its
        // metadata exist; otherwise the same event goes out with null audio fields.
        PlaylistItem item = App.instance.audioPlayerWidget.getCurrentPlayingItem();
        boolean sendEvent = false;
        if (item != null) {
            PlaylistItemArticleMetadata articleMetaData = item.articleMetaData;
            if (articleMetaData != null) {
                Bundle bundle = AppHelper.createBundle("audio_name", articleMetaData.title,
                        "article_id", String.valueOf(articleMetaData.articleId),
                        "audio_type", "Hörartikel",
                        "event_category", "audio_settings",
                        "event_action", eventAction);
                ((BaseFragment) view).logEvent("audio_settings", bundle);
                sendEvent = true;
            }
        }
        if (!sendEvent) {
            Bundle bundle = AppHelper.createBundle("audio_name", null,
                    "article_id", null,
                    "audio_type", null,
                    "event_category", "audio_settings",
                    "event_action", eventAction);
            ((BaseFragment) view).logEvent("audio_settings", bundle);
        }
        // Closing always follows the write and the log, whether or not anything changed.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two settings switches are recorded; any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.playlist_automatic_download_switch:
                pendingChanges.put("autoPlaylistDownload", isChecked);
                hasChanges = true;
                break;
            case R.id.allow_downloads_on_non_wifi_connections_switch:
                pendingChanges.put("noWifiNetworkDownload", isChecked);
                hasChanges = true;
                break;
            default:
                break;
        }
    }

    public void requestStorageUsage() {
        App.instance.getApplicationComponent().getDataModule().getAppEventBus()
                .postEvent(new AppEvent.CalculateUsedStorage());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true, so the button consumes the whole gesture and no click
        // listener on it would fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AudioSettingsFragment audioFragment = (AudioSettingsFragment) view;
                // Dims the label while pressed; UP and MOVE set it back to white.
                audioFragment.deletePlaylistButton.setTextColor(audioFragment.getResources().getColor(R.color.white_thirty));
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion is requested on every ACTION_UP; a MOVE only resets the colour and does
                // not cancel it.
                App.instance.getApplicationComponent().getDataModule().getAppEventBus()
                        .postEvent(new AppEvent.DeletePlaylistDownloads());
                AudioSettingsFragment audioFragment2 = (AudioSettingsFragment) view;
                audioFragment2.deletePlaylistButton.setTextColor(audioFragment2.getResources().getColor(R.color.white));
                // Storage usage is requested again 1000 ms later, through a Handler on the current
                // thread's looper.
                new Handler().postDelayed(this::requestStorageUsage, 1000L);
                boolean sendEvent = false;
                PlaylistItem item = App.instance.audioPlayerWidget.getCurrentPlayingItem();
                if (item != null) {
                    PlaylistItemArticleMetadata articleMetaData = item.articleMetaData;
                    if (articleMetaData != null) {
                        // Unlike saveSettings, the audio name here comes from the item's own
                        // title, not from the metadata title.
                        Bundle bundle = AppHelper.createBundle("audio_name", item.title,
                                "article_id", String.valueOf(articleMetaData.articleId),
                                "audio_type", "Hörartikel",
                                "event_category", "audio_settings",
                                "event_action", "delete_playlist");
                        ((BaseFragment) view).logEvent("audio_settings", bundle);
                        sendEvent = true;
                    }
                }
                if (!sendEvent) {
                    Bundle bundle = AppHelper.createBundle("audio_name", null,
                            "article_id", null,
                            "audio_type", null,
                            "event_category", "audio_settings",
                            "event_action", "delete_playlist");
                    ((BaseFragment) view).logEvent("audio_settings", bundle);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                AudioSettingsFragment audioFragment3 = (AudioSettingsFragment) view;
                audioFragment3.deletePlaylistButton.setTextColor(audioFragment3.getResources().getColor(R.color.white));
                return true;
            default:
                return true;
        }
    }
}
