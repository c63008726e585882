/*
 * Drives the notification settings page by reacting to clicks, updating the shared subscription
 * model and asking the fragment to redraw or close. onClick dispatches on the clicked view's id,
 * and the save and channel-row paths hand the fragment's loadConfig a task object that calls back
 * into this presenter. subscriptionData is filled later by NotificationTagsListener, which the
 * constructor also gives to the DialogHelper. setPushEnabled and the save path read that model, so
 * the load must have happened before they run.
 */
package app.notification;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.dispatch.TaggedCallback;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;
import app.c1login.AppHelper;
import app.c1login.LoadState;
import app.c1login.PushSubscriptionApi;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import de.svz.R;

import dialog.DialogHelper;

import mvp.MvpPresenter;


import notifications.NotificationChannelGroup;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter for the notification settings page; view, pushClient and disposables are assigned outside
 * the constructor and must be set before onClick or dispose.
 */
public final class NotificationPresenter implements MvpPresenter<NotificationView>, View.OnClickListener {
    /**
     * Channel requested by the caller. When it is set and the preference check passes,
     * NotificationTagsListener subscribes it locally instead of reading Pushwoosh tags.
     */
    public String channelId;
    public ConfigResortUseCase configResortUseCase;
    public final DialogHelper dialogHelper;
    public CompositeDisposable disposables;
    public HeaderViewModel headerViewModel;
    public LoadState loadState = LoadState.INITIAL;
    public MainViewModel mainViewModel;
    /**
     * Decides, when the dialog asks, between showing a save-changes confirmation and closing the
     * page at once.
     */
    public boolean needsPermission;
    /** The config's Pushwoosh channels, and whether the push_activated channel still waits to be subscribed once. */
    public String pushWooshChannels;
    public boolean pendingPushActivated;
    public String pendingTag;
    public PushSubscriptionApi pushClient;
    public final boolean handleAudioWidgetView;
    public boolean hasChanges;
    public SharedPreferencesModule sharedPreferences;
    public NotificationChannelGroup subscriptionData;
    public ThreadingModule threadingModule;
    public NotificationView view;

    @Override
    public final void dispose() {
        // When handleAudioWidgetView is set, disposing also restores the audio player widget.
        this.disposables.dispose();
        if (this.handleAudioWidgetView) {
            this.mainViewModel.showAudioPlayerWidgetDirect(Boolean.valueOf(true));
        }
    }

    /**
     * z is stored as handleAudioWidgetView and z2 as pendingPushActivated. The dialog helper is
     * built here with a NotificationTagsListener that points back at this presenter.
     */
    public NotificationPresenter(ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase, SharedPreferencesModule sharedPreferencesModule, FragmentActivity fragmentActivity, MainViewModel mainViewModel, HeaderViewModel headerViewModel, boolean z, boolean z2) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferences = sharedPreferencesModule;
        this.dialogHelper = new DialogHelper(fragmentActivity, new NotificationTagsListener(this));
        this.mainViewModel = mainViewModel;
        this.headerViewModel = headerViewModel;
        this.handleAudioWidgetView = z;
        this.pendingPushActivated = z2;
    }

    /**
     * Keeps header and model in step: the header flag, the push_activated subscription and the
     * items synced from it all change before the fragment redraws the list.
     */
    public final void setPushEnabled(boolean z) {
        this.headerViewModel.setPushEnabled(z);
        this.subscriptionData.setPushActivatedSubscribed(z);
        this.subscriptionData.syncPushItems();
        ((NotificationFragment) this.view).showNotifications(this.subscriptionData);
    }

    public final void closePage() {
        this.dialogHelper.dismiss();
        ((NotificationFragment) this.view).close();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // 1 means the subscription task should run. It becomes 0 when the preference check below
        // returns true, and then the page only closes.
        int i = 1;
        if (id == R.id.notification_fragment_save_button) {
            // The subscribed channel ids are joined with "|", so ["sport", "news"] becomes
            // "sport|news", and the result is logged as push_ressort.
            String join = TextUtils.join("|", this.subscriptionData.getSubscribedChannelIds());
            ((BaseFragment) this.view).logEvent("push_notifications", AppHelper.createBundle("push_ressort", join, "event_category", "push_notifications", "event_action", "sidebar", "event_label", "on"));
            if (this.sharedPreferences.isOneHitFeatureSynchronously("push_was_already_activated_key")) {
                i = 0;
            }
            if (i != 0) {
                ((BaseFragment) this.view).loadConfig(new SubscriptionTask(this, 0));
            } else {
                ((NotificationFragment) this.view).close();
            }
        } else if (id == R.id.list_item_notification_channel_layout) {
            // Each channel row carries its CompoundTag as the view tag. The TaggedCallback
            // receives the presenter and this tag and runs once the config has loaded.
            CompoundTag compoundTag = (CompoundTag) view.getTag();
            ((BaseFragment) this.view).loadConfig(new TaggedCallback(this, compoundTag, 24));
        } else if (id == R.id.button_close) {
            ((NotificationFragment) this.view).close();
        } else if (id == R.id.list_item_notification_expandable) {
            // The expandable row's tag is its adapter position. It is used both to find the item
            // and to refresh only that row.
            int intValue = ((Integer) view.getTag()).intValue();
            NotificationAdapter adapter = ((NotificationFragment) this.view).adapter;
            NotificationChannelChild notificationChannelChild = adapter.items.get(intValue).notificationChannelChild;
            // A row without a child entry ignores the click. Otherwise the expanded flag flips, so
            // a collapsed child becomes expanded, and only that position is rebound.
            if (notificationChannelChild != null) {
                notificationChannelChild.setExpanded(!notificationChannelChild.isExpanded());
                adapter.notifyItemChanged(intValue);
            }
        }
    }
}
