package androidx.activity

import android.animation.AnimatorSet
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.BaseBundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.LegacyPlayerControlView
import app.articles.ArticlePagerFragment
import app.base.NoOpClickListener
import app.dialog.LoadingDialog
import app.dispatch.EventCollector
import app.dispatch.ListenerEventNotifier
import app.webview.WebViewFragment
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.messaging.FirebaseMessaging
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.ConsentFragment
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import events.EventFlusher
import events.FlushTrigger
import fonts.FontResult
import safety.SafeInvoker
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor
import loader.MediaLoader
import notifications.ProxyNotificationSetup
import registration.RegistrationTask
import render.RenderTask
import results.ResultHolder
import results.ResultNotifier
import scheduler.ScheduledJob
import session.SessionTracker
import source.SourceLoader
import tasks.QueuedTask
import tasks.TaskRunnable
import tracing.Tracer
import typeface.FontFiles
import typeface.TypefaceFactory

/** Runs one of several deferred actions, chosen by [a], on the captured object [c]. */
class f_2(@JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    /**
     * Each branch casts c to the type its code expects, so a mismatched c and a throws
     * ClassCastException. There is no case 1, so 1, negative values and anything above 28 all take
     * the WebViewFragment branch.
     */
    override fun run() {
        when (a) {
        0 -> {
            (c as ComponentActivity).invalidateMenu()
            return
        }
        2 -> {
            (c as ContentLoadingProgressBar?)!!.setVisibility(View.GONE)
            return
        }
        3 -> {
            val metadataLoader = c as androidx.emoji2.text.k_2.b_2?
            val lock = metadataLoader!!.d
            // Nothing is loaded when h is already null. h is only read or called while holding d.
            synchronized(lock) {
                if (metadataLoader.h == null) return
            }

            try {
                val result: FontResult = metadataLoader.d()
                val status = result.statusCode
                if (status == 2) {
                    synchronized(metadataLoader.d) {
                    }
                }

                // Any nonzero status aborts here; the catch below reports it through h.a and still
                // calls b().
                if (status != 0) throw RuntimeException("fetchFonts result is not OK. (" + status + ")")

                // Each Tracer begin has its end in a finally, so the nested sections close in
                // reverse order even when loading throws.
                val metadataRepo = try {
                    Tracer.Section.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val helper = metadataLoader.c
                    val context = metadataLoader.a
                    Objects.requireNonNull(helper)
                    val typeface: Typeface? = TypefaceFactory.impl.createFromFonts(context, arrayOf(result), 0)
                    val buffer: ByteBuffer? = FontFiles.map(metadataLoader.a, result.uri)
                    // Both the typeface and the mapped font file are required; either one missing
                    // is reported as a failure.
                    if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")
                    try {
                        Tracer.Section.begin("EmojiCompat.MetadataRepo.create")
                        androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(buffer))
                    } finally {
                        Tracer.Section.end()
                    }
                } finally {
                    Tracer.Section.end()
                }

                // h is read again under d and called only if it is still non-null.
                synchronized(metadataLoader.d) {
                    metadataLoader.h?.b(metadataRepo)
                }
                // b() runs after both success and failure, outside the lock.
                metadataLoader.b()
            } catch (e: Throwable) {
                synchronized(metadataLoader.d) {
                    metadataLoader.h?.a(e)
                }
                metadataLoader.b()
            }
            return
        }
        4 -> {
            (c as QueuedTask?)!!.execute()
            return
        }
        5 -> {
            val innerAnalytics = c as EventCollector
            val eventTime = innerAnalytics.currentEventTime()
            innerAnalytics.sendEvent(eventTime, 1028, ListenerEventNotifier(eventTime, 3))
            innerAnalytics.listeners.flush()
            return
        }
        6 -> {
            val sourceLoader = c as SourceLoader
            sourceLoader.refresh()
            return
        }
        7 -> {
            (c as RenderTask?)!!.perform()
            return
        }
        8 -> {
            val mediaLoader = c as MediaLoader?
            mediaLoader!!.finishPrepare()
            return
        }
        9 -> {
            val controller = c as androidx.media3.session.c0_2?
            if (!controller!!.e.a.a()) {
                controller.Q()
            }
            return
        }
        10 -> {
            (c as LegacyPlayerControlView?)!!.i()
            return
        }
        11 -> {
            (c as androidx.mediarouter.media.a_2.c_2?)!!.n = -1
            return
        }
        12 -> {
            (c as androidx.mediarouter.media.h_2.f_2?)!!.b()
            return
        }
        13 -> {
            // Core size 0, at most one thread, and zero keep-alive: the single worker exits as
            // soon as the unbounded queue is empty.
            val context = c as Context?
            val poolExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
                0, 1, 0, java.util.concurrent.TimeUnit.MILLISECONDS,
                java.util.concurrent.LinkedBlockingQueue<Runnable>()
            )
            poolExecutor.execute(j_2(context, 13))
            return
        }
        14 -> {
            val instance = c as androidx.room.c_2
            // Locks are taken as instance, then tracker. Other code holding both must use the same
            // order, or the two can deadlock.
            synchronized(instance) {
                instance.f = false
                val tracker = instance.h
                synchronized(tracker) {
                    Arrays.fill(tracker.b, false)
                    tracker.d = true
                }
            }
            return
        }
        15 -> {
            val callback = (c as ResultHolder?)!!.callback
            Collections.emptyList<Any>()
            callback.onResult()
            return
        }
        16 -> {
            (c as ResultNotifier?)!!.listener.onEvent()
            return
        }
        // The call is skipped while SafeInvoker reports the class disabled. Any Throwable goes to
        // SafeInvoker.handle instead of propagating, and a null c is passed on as is.
        17 -> {
            (c as FlushTrigger?).let { reason ->
                EventFlusher::class.java.also { clazz ->
                    if (!SafeInvoker.isDisabled(clazz)) {
                        try {
                            EventFlusher.flush(reason)
                        } catch (th: Throwable) {
                            SafeInvoker.handle(th, clazz)
                        }
                    }
                }
            }
            return
        }
        18 -> {
            (c as SessionTracker?).let { tracker ->
                SessionTracker::class.java.also { clazz ->
                    if (!SafeInvoker.isDisabled(clazz)) {
                        try {
                            tracker!!.process()
                        } catch (th: Throwable) {
                            SafeInvoker.handle(th, clazz)
                        }
                    }
                }
            }
            return
        }
        19 -> {
            val job = c as ScheduledJob?
            job!!.executor.post(TaskRunnable(job, 20))
            return
        }
        20 -> {
            val helper = c as com.google.android.material.search.m_2?
            val animatorSet: AnimatorSet = helper!!.g(true)
            // The listener is added before start() so it receives every callback.
            animatorSet.addListener(com.google.android.material.search.i_2(helper))
            animatorSet.start()
            return
        }
        21 -> {
            val task = c as RegistrationTask?
            task!!.execute(false)
            return
        }
        22 -> {
            val firebaseMessaging = c as FirebaseMessaging?
            val baseContext: Context = firebaseMessaging!!.d
            // Preferences come from the application context when there is one, otherwise from the
            // base context.
            var context: Context? = baseContext.getApplicationContext()
            if (context == null) {
                context = baseContext
            }
            val sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
            // Skipped entirely when proxy_notification_initialized is already true in that
            // preferences file.
            if (!sharedPreferences.getBoolean("proxy_notification_initialized", false)) {
                // Delegation defaults to true. Manifest metadata
                // firebase_messaging_notification_delegation_enabled overrides it only when the
                // key is present, and a missing package keeps the default.
                var z: Boolean = true
                try {
                    val context2 = baseContext.getApplicationContext()
                    val packageManager: PackageManager? = context2.getPackageManager()
                    if (packageManager != null) {
                        val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(
                            context2.getPackageName(),
                            PackageManager.GET_META_DATA
                        )
                        if (applicationInfo != null) {
                            val bundle: BaseBundle? = applicationInfo.metaData
                            if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                z = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // Below Android Q nothing is set up; from Q on, ProxyNotificationSetup receives
                // the flag.
                if (!PlatformVersion.isAtLeastQ()) {
                     Tasks.forResult(null)
                } else {
                    val taskCompletionSource = TaskCompletionSource<Void>()
                    ProxyNotificationSetup.apply(baseContext, z, taskCompletionSource)
                    taskCompletionSource.getTask()
                }
            }
            return
        }
        23 -> {
            val aVar = c as com.google.firebase.messaging.c_2.a_2?
            var str = "FirebaseMessaging"
            var append = "Service took too long to process intent: "
            Objects.requireNonNull(aVar)
            Log.w(str, append + aVar!!.a.getAction() + " App may get closed.")
            aVar.a()
            return
        }
        24 -> {
            (c as ConsentFragment?)!!.routeBySourceAction()
            return
        }
        25 -> {
            val clientId = c as String?
            val alertDialogBuilder =
                androidx.appcompat.app.c_2.a_2(App.instance.getApplicationContext())
            alertDialogBuilder.a.f = clientId
            alertDialogBuilder.b("Ok", NoOpClickListener.INSTANCE)
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
            return
        }
        26 -> {
            (c as ArticlePagerFragment?)!!.tooltipOverlay.setVisibility(View.VISIBLE)
            val tooltipLabel: View? = (c as ArticlePagerFragment?)!!.tooltipLabel
            tooltipLabel!!.setVisibility(View.VISIBLE)
            return
        }
        27 -> {
            (c as LoadingDialog?)!!.dismiss()
            return
        }
        28 -> {
            // getActivity() is null for a detached fragment, so the tooltip is shown only when the
            // host is a MainActivity.
            val activity: FragmentActivity? = (c as MainFragment?)!!.getActivity()
            if (activity is MainActivity) {
                val mainActivity = activity as MainActivity?
                mainActivity!!.ressortToolTip.setVisibility(View.VISIBLE)
            }
            return
        }
        else -> {
            // Selection changes only when the host is a MainActivity and both secondMenuItem and
            // bottomNavigationView are non-null; otherwise nothing happens.
            if ((c as WebViewFragment?)!!.getActivity() is MainActivity) {
                val activity: FragmentActivity? = (c as WebViewFragment?)!!.getActivity()
                val mainActivity = activity as MainActivity
                val selectedItem: MenuItem? = mainActivity.secondMenuItem
                if (selectedItem != null) {
                    val bottomNavigationView: NavigationBarView? =
                        mainActivity.bottomNavigationView
                    if (bottomNavigationView != null) {
                        bottomNavigationView.setSelectedItemId(selectedItem.getItemId())
                    }
                }
            }
            return
        }
    }
    }
}
