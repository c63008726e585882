/*
 * On construction, reads the collector URL from remote settings once and installs an analytics
 * helper on the app. The helper logs each event under that URL instead of sending it, and returns
 * the event's own id.
 */
package app.injection

import app.identity.UuidProvider
import com.fenrevia.noz_shz.App
import settings.RemoteSettings

/**
 * Sets up the Snowplow tracker from the config's snowplow block. Snowplow's SDK is not available
 * here: tracked events go to the app's Snowplow debug log with the collector they were meant for.
 */
class AppConfigCoroutine(app: App) {
    init {
        val collectorUrl = RemoteSettings.snowplow.collectorUrl
        app.analyticsHelper = UuidProvider { event ->
            app.logDebug(collectorUrl ?: "", event.javaClass.simpleName + " " + event.contexts)
            event.eventId
        }
    }
}
