/*
 * Serves as a multi-purpose RxJava mapping function whose kind picks the job. Kinds 0 to 3 forward
 * to the audio, config, ressort and login mapping helpers. Any other kind turns a Config into the
 * NotificationChannelGroup shown by a NotificationPresenter. That path also updates presenter
 * state (channel id, push channels, the pending push flag) while flattening the nested push
 * channel config into one item list.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGrandchild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGroupTitle;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.notification.NotificationPresenter;
import notifications.NotificationChannelGroup;
import app.c1login.AppHelper;

public final class NotificationChannelMapper implements Function
{

    /**
     * Holds whichever object the chosen kind expects: AudioRepository, ConfigCloud, RessortCloud,
     * LoginCloud or NotificationPresenter. A mismatch throws ClassCastException in apply.
     */
    public final Object repo;

    public final int kind;

    public NotificationChannelMapper(Object repo, int kind)
    {
        this.kind = kind;
        this.repo = repo;
    }

    public final Object apply(Object value) throws Exception
    {
        switch (kind)
        {
            case 0:
                return AudioRepository.fetchAudioMetadata((AudioRepository) repo, (Article) value);
            case 1:
                return ConfigCloud.invokeGetSecond((ConfigCloud) repo, (ApiRootConfig) value);
            case 2:
                return RessortCloud.invokeGetFirst((RessortCloud) repo, (ApiRootRessort) value);
            case 3:
                return LoginCloud.mapAuth((LoginCloud) repo, (ApiAuth) value);
        }

        NotificationPresenter presenter = (NotificationPresenter) repo;
        Config config = (Config) value;

        // channelId is overwritten only when a local edition matching the stored id is found;
        // otherwise the previous value stays.
        ConfigLocalEdition edition = AppHelper.findLocalEdition(presenter.loadState.getLocalEditionId(), config);
        if (edition != null)
        {
            presenter.channelId = edition.pushChannel;
        }
        presenter.pushWooshChannels = config.pushWooshChannels;

        ArrayList<NotificationItem> notificationItems = new ArrayList<>();
        // A null or empty pushChannels list yields an empty item list and skips the push_activated
        // handling, but the menu texts below are still read.
        if (config.pushChannels != null && !config.pushChannels.isEmpty())
        {
            Iterator iq = config.pushChannels.iterator();
            while (iq.hasNext())
            {
                ConfigPushChannel configPushChannel = (ConfigPushChannel) iq.next();
                // A top-level channel without a children list becomes a plain channel item. One
                // with children becomes a group title followed by one entry per child. An empty
                // children list produces nothing.
                if (configPushChannel.children == null)
                {
                    NotificationChannel notificationChannel = new NotificationChannel(configPushChannel.title, configPushChannel.id, configPushChannel.group, null, configPushChannel.isDefault);
                    notificationItems.add(new NotificationItem(notificationChannel));
                } else if (!configPushChannel.children.isEmpty())
                {
                    NotificationChannelGroupTitle notificationChannelGroupTitle = new NotificationChannelGroupTitle(configPushChannel.title);
                    notificationItems.add(new NotificationItem(notificationChannelGroupTitle));
                    Iterator iq2 = (configPushChannel.children).iterator();
                    while (iq2.hasNext())
                    {
                        ConfigPushChannelChild child = (ConfigPushChannelChild) iq2.next();
                        // The same rule applies one level down. A child with no children list
                        // becomes a leaf, a child with grandchildren becomes an expandable entry
                        // carrying them, and a child with an empty list is dropped. For example, a
                        // channel with two children, one of which holds three grandchildren, gives
                        // three items: the title, the leaf and the expandable child.
                        if (child.children == null)
                        {
                            NotificationChannelChild notificationChannelChild = new NotificationChannelChild(child.title, child.id, child.parentId, child.group, null, child.isDefault);
                            notificationItems.add(new NotificationItem(notificationChannelChild));
                        } else if (!child.children.isEmpty())
                        {
                            List<ConfigPushChannel> children = child.children;
                            ArrayList<NotificationChannelGrandchild> notificationChannelGrandchildren = new ArrayList<>();
                            Iterator<ConfigPushChannel> it = children.iterator();
                            while (it.hasNext())
                            {
                                ConfigPushChannel configPushChannel1 = it.next();
                                NotificationChannelGrandchild notificationChannelGrandchild = new NotificationChannelGrandchild(configPushChannel1.title, configPushChannel1.id, configPushChannel1.group, configPushChannel1.isDefault);
                                notificationChannelGrandchildren.add(notificationChannelGrandchild);
                            }
                            NotificationChannelChild notificationChannelChild = new NotificationChannelChild(child.title, child.id, child.parentId, child.group, notificationChannelGrandchildren, child.isDefault);
                            notificationChannelChild.setIsExpandable(true);
                            notificationItems.add(new NotificationItem(notificationChannelChild));
                        }
                    }
                }
            }
            // The flag is cleared only when a matching item is found. If no item has that id, the
            // subscription stays pending for the next config.
            if (presenter.pendingPushActivated)
            {
                // subscribe the first "push_activated" channel once
                iq = notificationItems.iterator();
                while (iq.hasNext())
                {
                    NotificationItem notificationItem = (NotificationItem) iq.next();
                    // Only items that hold a notificationChannel are checked, and the search stops
                    // at the first match.
                    if (notificationItem.notificationChannel != null && "push_activated".equals(notificationItem.notificationChannel.id))
                    {
                        notificationItem.notificationChannel.setSubscribed(true);
                        presenter.pendingPushActivated = false;
                        break;
                    }
                }
            }
        }
        ConfigMenuSetting configMenuSetting = AppHelper.findMenuSetting("push", config);
        // Headline and text come from the "push" menu setting; without that setting both are null.
        String alias = (configMenuSetting != null) ? configMenuSetting.headline : null;
        String str = (configMenuSetting != null) ? configMenuSetting.txt : null;

        return new NotificationChannelGroup(alias, str, notificationItems);
    }
}
