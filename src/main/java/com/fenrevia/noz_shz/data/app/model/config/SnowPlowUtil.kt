/*
 * Builds the tracking context for screen-view events. Ressort ids are resolved to tracking names
 * by searching the config's menu tree three levels deep. Quick-navigation names, region, push
 * token and subscription state are gathered into one entity context. trackScreenView is the entry
 * point: it builds that context anew on each call from user settings, push and billing state, adds
 * it to a ScreenViewEvent with optional caller data, and passes the event to the analytics
 * helper's getUuid.
 */
package com.fenrevia.noz_shz.data.app.model.config

import com.fenrevia.noz_shz.App
import com.pushwoosh.Pushwoosh
import events.ScreenViewEvent
import events.TrackerEvent
import logging.Logger
import payload.EntityContext
import app.identity.UuidProvider
import settings.UserSettings

class SnowPlowUtil {

    companion object {

        /**
         * Checks each top-level ressort, then its children, then their children, so a parent match
         * wins over its descendants. It returns the first matching trackingName, or an empty
         * string when nothing matches; ids nested deeper than three levels are never found.
         */
        private fun getRessortTrackingName(config: Config, ressortid: String?): String {
            for (ressort in config.menuRessorts) {
                if (ressort.id.equals(ressortid)) {
                    return ressort.trackingName
                }
                if (ressort.children != null && ressort.children.isNotEmpty()) {
                    for (childRessort in ressort.children) {
                        if (childRessort.id.equals(ressortid)) {
                            return childRessort.trackingName
                        }
                        if (childRessort.children != null && childRessort.children.isNotEmpty()) {
                            for (childRessort2 in childRessort.children) {
                                if (childRessort2.id.equals(ressortid)) {
                                    return childRessort2.trackingName
                                }
                            }
                        }
                    }
                }
            }
            return ""
        }

        /**
         * Values are stored under fixed keys. Any exception midway is printed and swallowed, so
         * the context is still returned but may hold only the keys set before the failure.
         */
        fun getNewsAppData(config: Config): EntityContext {
            val eventData = HashMap<String, Any>()
            try {
                val quickNavigation: MutableList<String> = ArrayList()
                val quickNavigations: Iterable<String> = UserSettings.getQuickNavigationIds()
                val mainRegion = UserSettings.getLocationId()
                // The front page name goes first, ahead of the user's saved quick-navigation
                // entries.
                val trackingNameFrontPage = getRessortTrackingName(config, "ece_frontpage")
                if (trackingNameFrontPage.isNotEmpty()) {
                    quickNavigation.add(trackingNameFrontPage)
                }
                for (quickNavigationId in quickNavigations) {
                    // "lokales" stands for the user's selected region
                    val navigationId = if (quickNavigationId == "lokales") mainRegion else quickNavigationId
                    // Ids without a tracking name are dropped, so the list may be shorter than the
                    // saved ids. For example, saved ids lokales and x with region r resolve r and
                    // x.
                    val trackingName = getRessortTrackingName(config, navigationId)
                    if (trackingName.isNotEmpty()) {
                        quickNavigation.add(trackingName)
                    }
                }
                eventData["quickNavigation"] = quickNavigation
                // An unknown or missing region id yields an empty string here.
                eventData["mainRegion"] = getRessortTrackingName(config, mainRegion)
                eventData["pushToken"] = Pushwoosh.getInstance().pushToken.orEmpty()

                // In App Purchases
                val hasSubscriptionActive: Boolean = App.instance.applicationComponent.billingHelper.isUserSubscriber
                eventData["inAppSubscription"] = hasSubscriptionActive
                // The token and subscription id are read only for subscribers; otherwise both keys
                // hold empty strings.
                eventData["inAppSubscriptionToken"] = if (hasSubscriptionActive) App.instance.applicationComponent.billingHelper.purchaseToken else ""
                eventData["inAppSubscriptionType"] = if (hasSubscriptionActive) App.instance.applicationComponent.billingHelper.lastSubscriptionId else ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return EntityContext("iglu:de.noz.digital/nozmhn_newsapp_data/jsonschema/1-0-1", eventData)
        }

        fun trackScreenView(screenName: String, config: Config, customData: EntityContext?) {
            Logger.d("SnowPlow tracking screenName $screenName with SnowPlow")
            // With no analytics helper the method returns without tracking, and an empty
            // screenName also skips building the event.
            val analyticsHelper: UuidProvider = App.instance.analyticsHelper ?: return
            if (screenName.isNotEmpty()) {
                val newsAppData: EntityContext = getNewsAppData(config)
                val event: TrackerEvent = ScreenViewEvent(screenName, null)
                // The app data context is added before the caller's customData.
                event.contexts.add(newsAppData)
                if (customData != null) {
                    event.contexts.add(customData)
                }
                analyticsHelper.getUuid(event)
                Logger.d("tracked screen %s", screenName)
            }
        }
    }
}
