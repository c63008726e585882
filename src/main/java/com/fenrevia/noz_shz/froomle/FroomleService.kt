/*
 * Builds Froomle tracking events and posts them without returning any result. Each public send
 * method creates one event with the channel "mobile-app" and a device id from AppHelper. It puts
 * that event alone in a fresh list and passes the list to sendEvent. sendEvent wraps the list in a
 * PageVisitEventRequestBody, posts it on the io scheduler and logs the reply on the main
 * scheduler. Failures are only printed.
 */
package com.fenrevia.noz_shz.froomle

import com.fenrevia.noz_shz.App

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

import app.c1login.AppHelper

object FroomleService {

    /**
     * Sent as the channel field of every event this object builds.
     */
    private const val MOBILE_APP_CHANNEL = "mobile-app"

    /**
     * Holds the subscription of each request that sendEvent starts, and is shared by all calls on
     * this singleton object.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Builds an impression without sending it, so a caller can pass it to sendImpressionEvent
     * later; the page type is sent as its raw string, so ARTICLE_DETAIL becomes "article_detail".
     */
    fun getImpressionEvent(pageType: FroomePageType, articleId: String, listName: String,
                           froomleRequestId: String, froomleVersion: String, froomleUserGroup: String): ImpressionEvent {
        return ImpressionEvent(
                event_type = "impression",
                page_type = pageType.rawVal,
                device_id = AppHelper.createDeviceId(),
                list_name = listName,
                action_item = articleId,
                action_item_type = "article",
                request_id = froomleRequestId,
                version = froomleVersion,
                user_group = froomleUserGroup,
                channel = MOBILE_APP_CHANNEL
        )
    }

    fun sendImpressionEvent(pageType: FroomePageType, articleId: String, listName: String,
                            froomleRequestId: String, froomleVersion: String, froomleUserGroup: String) {

        sendImpressionEvent(getImpressionEvent(pageType, articleId, listName, froomleRequestId, froomleVersion, froomleUserGroup))
    }

    fun sendImpressionEvent(event: ImpressionEvent) {
        val events: java.util.ArrayList<FroomleBaseEvent> = arrayListOf()
        events.add(event)

        sendEvent(events)
    }

    /**
     * Reports an article detail view; unlike an impression it carries no list name, request id,
     * version or user group.
     */
    fun sendDetailPageVisitEvent(pageType: FroomePageType, articleId: String) {
        val events: java.util.ArrayList<FroomleBaseEvent> = arrayListOf()
        events.add(
                DetailPageVisitEvent(
                        event_type = "detail_pageview",
                        page_type = pageType.rawVal,
                        device_id = AppHelper.createDeviceId(),
                        action_item = articleId,
                        action_item_type = "article",
                        channel = MOBILE_APP_CHANNEL
                )
        )

        sendEvent(events)
    }

    /**
     * Reports a visit to a page without an article, so only the event type, page, device and
     * channel are sent.
     */
    fun sendPageVisitEvent(pageType: FroomePageType) {
        val events: java.util.ArrayList<FroomleBaseEvent> = arrayListOf()
        events.add(
                PageVisitEvent(
                        event_type = "page_visit",
                        page_type = pageType.rawVal,
                        device_id = AppHelper.createDeviceId(),
                        channel = MOBILE_APP_CHANNEL
                )
        )

        sendEvent(events)
    }

    /**
     * Reuses the ImpressionEvent shape because a click carries the same fields; only event_type
     * differs.
     */
    fun sendClickOnRecommendationEvent(pageType: FroomePageType, articleId: String, listName: String,
                                       froomleRequestId: String, froomleVersion: String, froomleUserGroup: String) {

        Timber.d("sendClickOnRecommendationEvent called Article %s", articleId)

        val events: java.util.ArrayList<FroomleBaseEvent> = arrayListOf()
        events.add(
                ImpressionEvent(
                        event_type = "click_on_recommendation",
                        page_type = pageType.rawVal,
                        device_id = AppHelper.createDeviceId(),
                        list_name = listName,
                        action_item = articleId,
                        action_item_type = "article",
                        request_id = froomleRequestId,
                        version = froomleVersion,
                        user_group = froomleUserGroup,
                        channel = MOBILE_APP_CHANNEL
                )
        )

        sendEvent(events)
    }

    /**
     * progress is read only for PROGRESS; the other checkpoint types ignore it.
     */
    fun sendCheckPointEvent(pageType: FroomePageType, articleId: String, checkpointType: FroomleCheckPointType, progress: Float?) {
        val events: java.util.ArrayList<FroomleBaseEvent> = arrayListOf()

        val deviceId = AppHelper.createDeviceId()

        when (checkpointType) {
            // A PROGRESS call with a null progress adds nothing, so the list stays empty and
            // nothing is sent; with progress 0.5f the event goes out with checkpoint_type
            // "Progress" and progress 0.5.
            FroomleCheckPointType.PROGRESS ->
                progress?.let {
                    events.add(
                            CheckPointProgressEvent(
                                    event_type = "checkpoint",
                                    page_type = pageType.rawVal,
                                    device_id = deviceId,
                                    checkpoint_type = FroomleCheckPointType.PROGRESS.rawVal,
                                    action_item = articleId,
                                    action_item_type = "article",
                                    progress = it,
                                    channel = MOBILE_APP_CHANNEL
                            )
                    )
                }
            else ->
                events.add(
                        CheckPointEvent(
                                event_type = "checkpoint",
                                page_type = pageType.rawVal,
                                device_id = deviceId,
                                checkpoint_type = checkpointType.rawVal,
                                action_item = articleId,
                                action_item_type = "article",
                                channel = MOBILE_APP_CHANNEL
                        )
                )
        }

        // This check catches the null-progress case; for START, PAUSE and COMPLETE the list always
        // holds one event.
        if (events.isNotEmpty()) {
            if (checkpointType == FroomleCheckPointType.PROGRESS) {
                Timber.d("sending Froomle checkpoint ${checkpointType.rawVal} progress $progress Event.")
            } else {
                Timber.d("sending Froomle checkpoint ${checkpointType.rawVal} Event.")
            }
            sendEvent(events)
        }
    }

    /**
     * If no network module is available, the events are silently dropped; a module without config
     * instead yields an error, which the error handler prints.
     */
    private fun sendEvent(events: ArrayList<FroomleBaseEvent>) {
        val froomleNetworkModule: FroomleNetworkModule? = getFroomleNetworkModule()

        if (froomleNetworkModule != null) {
            // Gson writes each list element by its runtime class, so subclass fields such as
            // progress appear in the JSON even though the list is typed as FroomleBaseEvent.
            compositeDisposable.add(froomleNetworkModule.sendPageVisitEvent(body = PageVisitEventRequestBody(events = events))
                    // Run on a background thread
                    .subscribeOn(App.instance.applicationComponent.threadingModule.ioScheduler)
                    // Be notified on the main thread
                    .observeOn(App.instance.applicationComponent.threadingModule.mainScheduler)
                    .subscribe({ response: StatusResponse? ->
                        Timber.d("Froomle Event response ${response?.success}")
                    }, { throwable: Throwable ->
                        throwable.printStackTrace()
                    }))
        }
    }

    /**
     * The module is read from the application component on every send.
     */
    private fun getFroomleNetworkModule(): FroomleNetworkModule? {
        return App.instance.applicationComponent.froomleNetworkModule
    }
}
