package app.dispatch

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.media3.session.o0_2

import article.ArticleFragment
import cache.CacheEntry
import cache.CacheLoader
import collectutil.Checks
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.prirovan.connector.sdk.datamodel.Entitlement
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.fenrevia.noz_shz.component.module.BillingHelper
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import com.fenrevia.noz_shz.plenigo.AuthViewModel
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import contract.ConfigSource
import app.paywall.PaywallView
import contract.PaywalledArticle
import deferred.LazyValue
import deferred.ValueProvider
import download.FileFetcher
import entitlement.EntitlementClient
import events.SendContext
import func.Mapper
import host.StoryHost
import lambdas.TaggedFunction
import logging.Logger
import login.LoginResult
import app.auth.usecase.LoginState
import mediautil.ListenerGroup
import mediautil.MediaUtil
import mediautil.ValueConsumer
import navigation.Navigator
import navigation.UrlMappers
import app.notification.NotificationPresenter
import notifications.PushConfirmCallback
import paywall.ArticleOpener
import paywall.EntitlementCheckCallback
import presenter.EntitlementPresenter
import presenter.EntitlementSyncPresenter
import presenter.PaywallPresenter
import reporting.SendResult
import requests.RequestDeduplicator
import rx.Emitter
import rx.OnSubscribe
import rxfunc.RunAction
import rxfunc.ValueSink
import settings.BuildFlags
import sqlite.SqlDatabase
import store.EventStore
import store.PersistedEvent
import store.StoredEvent
import stories.StoryListFragment
import stories.StoryPresenter
import storymodel.StorySelection
import sync.LockGuard
import tracks.TrackChooser
import transport.ScheduleCallback
import transport.Urgency
import ui.DialogHost
import upload.EventUploader

import java.io.File
import java.util.Arrays
import java.util.Objects
import java.util.stream.Collectors

// One class for many small callbacks; `kind` selects the behaviour of the shared methods.
@Suppress("UNCHECKED_CAST")
class TaggedCallback(
    @JvmField val owner: Any?,
    @JvmField val arg: Any?,
    @JvmField val kind: Int,
) : ListenerGroup.Event<Any?>, TrackChooser.Candidate.Factory<Any?>, ValueConsumer<Any?>,
    androidx.media3.session.f0_2.a_2, Mapper<Any?, Any?>,
    FileFetcher.Listener, LockGuard.Block<Any?>, EventStore.DbFunction<Any?, Any?>, LazyValue.Handler<Any?>,
    ScheduleCallback, Continuation<Any?, Any?>, AcknowledgePurchaseResponseListener, OnSubscribe<Any?>,
    ValueSink<Any?>, RunAction,
    EntitlementClient.EntitlementsListener, EntitlementClient.FailureListener {

    override fun completeTask(error: Exception?) {
        val source = owner as TaskCompletionSource<Any?>
        val result = arg as SendResult?
        if (error != null) {
            source.trySetException(error)
        } else {
            source.trySetResult(result)
        }
    }

    override fun accept(o: Any?) {
        when (kind) {
            8 -> {
                val target = owner as androidx.media3.session.e_2
                val metadata = arg as androidx.media3.common.l_2
                val bitmap = o as Bitmap?
                val cached = target.a
                cached.a = metadata.k
                cached.c = bitmap
                cached.b = null
            }
            9 -> {
                (o as androidx.media3.session.n_2.b_2).b()
            }
            10 -> {
                (o as androidx.media3.session.n_2.b_2).d()
            }
            23 -> {
                val authViewModel = owner as AuthViewModel
                val result = arg as LoginResult
                val count = o as Int?
                Logger.tree.d("checkEntitlements after login: $count")
                authViewModel.loginState.post(LoginState(user = result.data as UserLoginPostResponse))
            }
            else -> {
                val opener = owner as ArticleOpener
                val article = arg as PaywalledArticle
                val config = o as Config
                Logger.tree.d("tryOpenArticle - " + article.url)
                // A web link outside BASE_URL opens directly, with no login or entitlement check.
                if (article.isWebLink()) {
                    val url: String = article.url
                    val baseUrl: String = BuildFlags.BASE_URL
                    if (!url.startsWith(baseUrl, false)) {
                        opener.openArticle(article)
                        return
                    }
                }
                // Without auth, and for users who are not logged in, the article opens at once.
                // Only logged-in users go through checkEntitlements, and the callback then
                // decides.
                if (!BuildFlags.USE_AUTH) {
                    opener.openArticle(article)
                } else {
                    val authViewModel = (opener.activity as MainActivity).authViewModel
                    if (authViewModel.session.isLoggedIn()) {
                        authViewModel.checkEntitlements(EntitlementCheckCallback(opener, article))
                    } else {
                        opener.openArticle(article)
                    }
                }
            }
        }
    }

    override fun apply() {
        when (kind) {
            26 -> {
                val presenter = owner as PaywallPresenter
                val view = arg as PaywallView
                view.hideProgress()
                // With HIDE_PAYWALL set, the panel is shown with an empty string instead of the
                // configured paywall.
                if (BuildFlags.HIDE_PAYWALL) {
                    view.paywallPanel().show("")
                } else {
                    view.showPaywall((presenter as ConfigSource).currentConfig().paywall)
                }
            }
            else -> {
                val presenter = owner as EntitlementSyncPresenter
                val target = arg as String?
                Logger.tree.e("Error in c1GetCachedEntitlementsForUser")
                // On an entitlement error the article fragment is still shown for target.
                val fragment: Fragment = ArticleFragment.newInstance(target)
                (presenter as Navigator).showFragment(fragment)
            }
        }
    }

    override fun onFileReady(file: File) {
        val slave = owner as CacheLoader.Slave
        slave.entry = arg as CacheEntry?
        slave.file = file
        // entry and file are set before onReady runs, so the callback sees both. Nothing runs if
        // onReady is null.
        slave.onReady?.run()
    }

    override fun d(controller: androidx.media3.session.a0_2) {
        val sessionCommands = owner as o0_2
        val playerCommands = arg as androidx.media3.common.p_2.a_2
        // Updates are applied only while the controller is connected.
        if (controller.isConnected()) {
            val playerCommandsChanged = !MediaUtil.areEqual(controller.n, playerCommands)
            val sessionCommandsChanged = !MediaUtil.areEqual(controller.m, sessionCommands)
            if (playerCommandsChanged || sessionCommandsChanged) {
                var availableChanged = false
                if (playerCommandsChanged) {
                    controller.n = playerCommands
                    val previous = controller.p
                    // The available commands are recomputed from the new player commands and the
                    // stored o. A listener event is sent only when that result actually differs.
                    controller.p = androidx.media3.session.k0_2.c(playerCommands, controller.o)
                    availableChanged = !MediaUtil.areEqual(controller.p, previous)
                }
                if (sessionCommandsChanged) {
                    controller.m = sessionCommands
                }
                // The available-commands notification is queued before the session-commands task,
                // so listeners see them in that order.
                if (availableChanged) {
                    controller.h.f(13, androidx.media3.session.u_2(controller, 10))
                }
                if (sessionCommandsChanged) {
                    controller.a.Z(TaggedTask(controller, sessionCommands, 8))
                }
            }
        }
    }

    override fun execute(): Any? {
        return when (kind) {
            // Kind 14 answers whether events are pending for the context. Any other kind removes
            // the given events and returns null.
            14 -> (owner as EventUploader).eventStore.hasPendingFor(arg as SendContext)
            else -> {
                (owner as EventUploader).eventStore.removeEvents(arg as Iterable<Nothing>)
                null
            }
        }
    }

    override fun createTracks(
        rendererIndex: Int,
        group: androidx.media3.common.u_2,
        support: IntArray,
    ): List<Any?> {
        val settings = owner as TrackChooser.Settings
        val language = arg as String?
        Checks.checkNonnegative(4, "initialCapacity")
        var items = arrayOfNulls<Any>(4)
        var index = 0
        var count = 0
        // One text candidate is made per track in the group, in track order. support[index] must
        // exist for each track.
        while (index < group.a) {
            val candidate = TrackChooser.TextCandidate(rendererIndex, group, index, settings, support[index], language)
            val needed = count + 1
            if (items.size < needed) {
                items = Arrays.copyOf(items, com.google.common.collect.u_2.b_2.a(items.size, needed))
            }
            items[count] = candidate
            index++
            count = needed
        }
        return com.google.common.collect.w_2.o(items, count)
    }

    override fun onResult(provider: ValueProvider<Any?>) {
        val first = owner as LazyValue.Handler<Any?>
        val second = arg as LazyValue.Handler<Any?>
        // Both handlers get the same provider, first then second.
        first.onResult(provider)
        second.onResult(provider)
    }

    override fun invoke(o: Any?) {
        val eventInfo = owner as PlaybackEventListener.EventInfo
        when (kind) {
            0 -> (o as PlaybackEventListener).onVideoDecoderReleased(eventInfo, arg as String?)
            1 -> (o as PlaybackEventListener).onAvailableCommandsChanged(eventInfo, arg as androidx.media3.common.p_2.a_2)
            2 -> (o as PlaybackEventListener).onAudioCodecError(eventInfo, arg as Exception?)
            3 -> (o as PlaybackEventListener).onCues(eventInfo, arg as List<Nothing>)
            4 -> (o as PlaybackEventListener).onPlayerError(eventInfo, arg as androidx.media3.common.n_2)
            5 -> (o as PlaybackEventListener).onMediaMetadataChanged(eventInfo, arg as androidx.media3.common.l_2)
            else -> {
                // The size is reported twice: once as the object, and once through the overload
                // that takes its separate fields.
                val size = arg as androidx.media3.common.y_2
                val listener = o as PlaybackEventListener
                listener.onVideoSizeChanged(eventInfo, size)
                listener.onVideoSizeChanged(eventInfo, size.a, size.c, size.d, size.e)
            }
        }
    }

    override fun run() {
        when (kind) {
            24 -> {
                val presenter = owner as NotificationPresenter
                val tag = arg as CompoundTag
                val id = tag.id
                // enable is the opposite of the toggle's current state, because the toggle is
                // flipped only after the change has been applied.
                val enable = !tag.toggle.isChecked
                // A null or empty id does nothing: no flag is set and the toggle is not flipped.
                if (id != null && id.isNotEmpty()) {
                    presenter.settingsChanged = true
                    if (id == "push_activated") {
                        // Re-enabling push asks for confirmation when that preference check holds.
                        // Otherwise the state is set directly.
                        if (enable && presenter.preferences.isOneHitFeatureSynchronously("push_was_already_activated_key")) {
                            val view = presenter.view
                            (view as DialogHost).showConfirmation(PushConfirmCallback(presenter, enable))
                        } else {
                            presenter.setPushEnabled(enable)
                        }
                    } else {
                        presenter.tagSubscriptions.setEnabled(id, enable)
                    }
                    // Only checks that the adapter is present. It throws if the adapter is null,
                    // before the toggle is flipped.
                    Objects.requireNonNull((presenter.view as NotificationFragment).tagAdapter)
                    val checked = tag.toggle.isChecked
                    tag.toggle.isChecked = !checked
                }
            }
            else -> {
                val presenter = owner as StoryPresenter
                val selection = arg as StorySelection
                val fragment: Fragment = presenter.host as StoryListFragment
                val bundle = Bundle()
                // Each story is mapped to its URL in the original order, so arg_urls_position
                // indexes into this list.
                val urls: List<String> = selection.stories.stream().map(UrlMappers.TO_URL).collect(Collectors.toList())
                bundle.putStringArrayList("arg_urls", ArrayList(urls))
                bundle.putInt("arg_urls_position", selection.position)
                bundle.putString("arg_title", null)
                bundle.putBoolean("arg_is_amp_story", true)
                (androidx.activity.result.c_2.i(fragment.activity, StoryHost::class.java) as StoryHost).openStory(bundle)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val registry = owner as RequestDeduplicator
        val key = arg as String?
        synchronized(registry) {
            registry.pending.remove(key)
            return task
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            12 -> {
                val sql = arg as String
                val bindArgs = owner as Array<Any?>
                (o as SqlDatabase).execSql(sql, bindArgs)
                return null
            }
            else -> {
                val store = owner as EventStore
                val context = arg as SendContext
                val database = o as SQLiteDatabase
                // Loads up to maxBatchSize events of the context's own urgency first; the loop
                // below tops the same list up from the other urgencies. With a limit of 100 and 60
                // loaded here, the next urgency may add at most 40.
                val list: List<PersistedEvent> = store.loadEvents(database, context, store.config.maxBatchSize())
                for (urgency in Urgency.values()) {
                    if (urgency != context.urgency()) {
                        val limit = store.config.maxBatchSize()
                        // The top-up appends to the list returned by loadEvents, so that list must
                        // be a mutable ArrayList, or this cast fails.
                        val loaded = list as ArrayList<PersistedEvent>
                        val remaining = limit - loaded.size
                        // Once the batch is full, no later urgency is queried.
                        if (remaining <= 0) {
                            break
                        }
                        loaded.addAll(store.loadEvents(database, context.withUrgency(urgency), remaining))
                    }
                }
                val map = HashMap<Any?, Any?>()
                // Builds a clause like "event_id IN (3,7,12)" from the loaded ids, with no
                // trailing comma after the last id.
                val builder = StringBuilder("event_id IN (")
                val events = list as ArrayList<PersistedEvent>
                var index = 0
                while (index < events.size) {
                    builder.append(events[index].id())
                    if (index < events.size - 1) {
                        builder.append(',')
                    }
                    index++
                }
                builder.append(')')
                EventStore.withCursor(
                    database.query(
                        "event_metadata", arrayOf("event_id", "name", "value"),
                        builder.toString(), null, null, null, null
                    ),
                    TaggedFunction(map, 21)
                )
                // Events with no metadata rows are left as they are. Events with metadata are
                // replaced in place by a StoredEvent rebuilt with those name/value pairs, so the
                // order of the batch is kept.
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (!map.containsKey(event.id())) {
                        continue
                    }
                    val record = event.event().toBuilder()
                    for (metadata in map[event.id()] as Set<EventStore.Metadata>) {
                        record.addMetadata(metadata.name, metadata.value)
                    }
                    iterator.set(StoredEvent(event.id(), event.context(), record.build()))
                }
                // This is the same list object that was filled and rewritten above, not a copy.
                return list
            }
        }
    }

    override fun loadRessort(emitter: Emitter<Any?>) {
        when (kind) {
            21 -> RessortCache.emitRessort(owner as RessortCache, arg as String?, emitter)
            else -> RessortCache.emitArticle(owner as RessortCache, arg as Article?, emitter)
        }
    }

    override fun onEntitlements(entitlements: Array<out Entitlement?>?) {
        val presenter = owner as EntitlementPresenter
        (arg as PaywallView).handleEntitlements(entitlements, presenter)
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        BillingHelper.handleAcknowledgeResult(owner as BillingHelper, arg as Purchase?, result)
    }
}
