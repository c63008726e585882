/*
 * Shows the audio download settings screen, with two switches, a storage usage line, a description
 * driven by the config and a button that deletes downloaded playlists. The fragment owns an
 * AudioSettingsPresenter built in onCreate. onStart makes the fragment the presenter's view, loads
 * the saved switch states and asks for storage usage, and onStop detaches it again. The switch and
 * touch listeners point at the presenter only between onResume and onPause. Switch changes are
 * therefore held as pending and reach preferences only when Save runs or the close confirmation
 * chooses to save.
 */
package audiosettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView;

import de.svz.R;

import dialog.DialogHelper;

import events.ClickEvent;

public class AudioSettingsFragment extends BaseFragment implements AudioSettingsView, View.OnClickListener {

    /**
     * Flag value passed to App.hideSystemUI whenever the observed state arrives.
     */
    public static final int DEFAULT_FLAG = 0;
    public TextView descriptionText;
    public CustomTextView storageUsageText;
    public SwitchCompat playlistAutoDownloadSwitch;
    public SwitchCompat allowNonWifiDownloadsSwitch;
    public ImageView saveButton;
    public AudioSettingsPresenter presenter;
    public Button deletePlaylistButton;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        new ViewModelProvider(getActivity()).get(MainViewModel.class);
        FragmentActivity activity = requireActivity();
        // Built once per fragment instance, and the activity goes to the presenter's confirmation
        // dialog; each onStart and onStop pair reuses this same presenter.
        presenter = new AudioSettingsPresenter(configResortUseCase, sharedPreferencesModule, activity);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_settings, container, false);
        descriptionText = view.findViewById(R.id.audio_settings_description);
        storageUsageText = view.findViewById(R.id.storage_usage_text);
        playlistAutoDownloadSwitch = view.findViewById(R.id.playlist_automatic_download_switch);
        allowNonWifiDownloadsSwitch = view.findViewById(R.id.allow_downloads_on_non_wifi_connections_switch);
        saveButton = view.findViewById(R.id.button_save);
        deletePlaylistButton = view.findViewById(R.id.audio_settings_delete_playlist);
        // Static repository flags decide which controls are shown. Hidden views still get
        // listeners in onResume, so these fields must stay non-null.
        if (!AudioRepository.SHOW_PLAYLIST) {
            deletePlaylistButton.setVisibility(View.GONE);
        }
        if (!AudioRepository.CAN_DOWNLOAD_PLAYLIST) {
            playlistAutoDownloadSwitch.setVisibility(View.GONE);
            allowNonWifiDownloadsSwitch.setVisibility(View.GONE);
            TextView downloadText = view.findViewById(R.id.playlist_automatic_download_text);
            TextView mobileDownloadText = view.findViewById(R.id.allow_downloads_on_non_wifi_connections_text);
            downloadText.setVisibility(View.GONE);
            mobileDownloadText.setVisibility(View.GONE);
        }
        // Close is wired for the whole life of the view, while Save is only wired between onResume
        // and onPause.
        view.findViewById(R.id.button_close).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Attached after onStart has already called setChecked, so restoring the saved states
        // never reaches onCheckedChanged and hasChanges stays false until the user flips a switch.
        playlistAutoDownloadSwitch.setOnCheckedChangeListener(presenter);
        allowNonWifiDownloadsSwitch.setOnCheckedChangeListener(presenter);
        saveButton.setOnClickListener(this);
        deletePlaylistButton.setOnTouchListener(presenter);
    }

    @Override
    public final void onPause() {
        // Listeners come off before pausing, so no switch change or touch reaches the presenter
        // whose view onStop clears next.
        playlistAutoDownloadSwitch.setOnCheckedChangeListener(null);
        allowNonWifiDownloadsSwitch.setOnCheckedChangeListener(null);
        saveButton.setOnClickListener(null);
        deletePlaylistButton.setOnTouchListener(null);
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        AudioSettingsPresenter presenter = this.presenter;
        presenter.view = this;
        // Reset on every start. A fresh SubscribeComponent is created each time, and it pairs with
        // detach in onStop, which disposes it.
        presenter.hasChanges = false;
        (presenter.subscription = new SubscribeComponent()).subscribeT(presenter.configUseCase.getConfig(), new ConfigConsumer(presenter));
        // Only the automatic-download key has an explicit default of true; the second key, read
        // with the one-argument overload, backs the non-Wi-Fi switch.
        boolean autoDownloadEnabled = presenter.preferences.getBooleanSynchronously("isAutomaticDownloadingEnabled", Boolean.TRUE);
        boolean mobileDownloadEnabled = presenter.preferences.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled");
        AudioSettingsFragment fragment = (AudioSettingsFragment) presenter.view;
        fragment.playlistAutoDownloadSwitch.setChecked(autoDownloadEnabled);
        fragment.allowNonWifiDownloadsSwitch.setChecked(mobileDownloadEnabled);
        // Posts a CalculateUsedStorage event; the text shown comes from the storageUsed LiveData
        // observed in onViewCreated.
        presenter.requestStorageUsage();
    }

    @Override
    public final void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MainViewModel is scoped to the activity but observed with the view lifecycle owner,
        // so the observers go away when the view is destroyed.
        MainViewModel model = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        model.storageUsed.observe(getViewLifecycleOwner(), storageUsageText::setText);
        model.stringLiveData4.observe(getViewLifecycleOwner(), socialState -> {
            // Any non-null value, whatever its content, hides the system UI with DEFAULT_FLAG.
            if (socialState != null) {
                App.hideSystemUI(DEFAULT_FLAG, getActivity());
            }
        });
    }

    @Override
    public final void onClick(View v) {
        AudioSettingsPresenter presenter = this.presenter;
        ClickEvent event = new ClickEvent(v.getId(), v.getTag());
        final int id = event.id;
        if (id == R.id.button_close) {
            // leaving asks first when a switch changed (FinishCallback); without changes it just closes
            ((DialogHelper.DialogCallback) presenter.confirmDialog.callback).onConfirm();
        } else if (id == R.id.button_save) {
            // Writes the pending switch values, logs an analytics event and closes the fragment.
            presenter.saveSettings();
        }
    }

}
