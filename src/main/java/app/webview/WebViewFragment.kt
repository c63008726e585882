/*
 * Hosts a video-capable WebView whose page setup is driven by a WebViewPresenter. onCreate builds
 * the presenter from the fragment arguments, so it must run before onCreateView, which wires the
 * views, picks a font-size store, collects cookie strings and subscribes to the config with them.
 * onConfigLoaded is the callback that takes a PlaylistStore2 whose extra is the page URL and whose
 * data is the list of cookie strings, installs those cookies, configures the WebView and loads the
 * page. onDestroyView releases the presenter and tears down the WebView, and onStart looks it up
 * again from the view if it was cleared.
 */
package app.webview

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import reader.ReaderFontSizeStore

import app.injection.ApiHeaders

import settings.RemoteSettings

import com.fenrevia.noz_shz.data.app.model.config.Config

import app.base.BaseFragment

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView
import com.fenrevia.noz_shz.presentation.page.main.MainActivity

import de.svz.R

import paywall.PaywallFontSizeStore

import steps.FontSizeStore

import java.util.Objects

import logging.Logger

import mvp.BaseView

import app.playlist2.PlaylistStore2

import app.c1login.DisplayUtils

import app.util2.Preconditions2

class WebViewFragment : BaseFragment(), ActionDispatcher, View.OnClickListener, BaseView {
  private var videoContainer: ViewGroup? = null
  private var webView: VideoEnabledWebView? = null
  @JvmField var progressLayout: RelativeLayout? = null
  private var errorContainer: RelativeLayout? = null
  /**
   * Holds either a ReaderFontSizeStore or a PaywallFontSizeStore, chosen in onCreateView; the same
   * instance is later handed to the presenter.
   */
  private var bridge: FontSizeStore? = null
  /**
   * Assigned only in onCreate; onCreateView and onDestroyView dereference it, so neither may run
   * before onCreate.
   */
  private lateinit var presenter: WebViewPresenter
  /**
   * Set from PlaylistStore2.extra in onConfigLoaded and used as the URL every cookie is stored
   * for.
   */
  private var url: String? = null
  override fun showFragmentInMain(fragment: BaseFragment) {
    showInMainActivity(fragment, fragment.javaClass.simpleName)
    // Tracking runs on the main looper 1200 ms after the fragment is shown, not at once.
    Handler(Looper.getMainLooper()).postDelayed(Runnable { trackScreen() }, 1200)
  }

  override fun onConfigLoaded(playlistStore2: PlaylistStore2) {
    // A null extra is accepted, but an extra that is not a String makes this cast throw.
    url = playlistStore2.extra as String?
    if (webView != null) {
      webView!!.webViewClient = LoadingWebViewClient(this)
    }
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    val data = playlistStore2.data as List<String>?
    if (data != null) {
      var i = 0
      // The loop variable is unused; the index walks the same list, so with data ["a=1", "b=2"]
      // both strings are set for url in order.
      for (e in data) {
        // The index runs alongside the loop, so every cookie string is set, one at a time, for the
        // page URL.
        cookieManager.setCookie(url, data[i++])
      }
    }
    val settings = webView?.settings
    if (settings != null) {
      settings.javaScriptEnabled = true
      settings.domStorageEnabled = true
      settings.setSupportZoom(true)
      settings.builtInZoomControls = true
      settings.displayZoomControls = false
      // The suffix is appended to whatever agent string is already set, so each call adds it once
      // more.
      settings.userAgentString =
        settings.userAgentString + " _newsapp_android"
      settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
    }
    val cookieString = CookieManager.getInstance().getCookie("https://www.news.example")
    if (errorContainer != null) {
      errorContainer!!.visibility = View.GONE
    }
    if (webView != null) {
      webView!!.visibility = View.VISIBLE
    }
    // The loaded address comes from maybeAddParameter applied to the extra, not from the url field
    // used for the cookies.
    val pageUrl: String = Preconditions2.maybeAddParameter(playlistStore2.extra as String?)
    webView?.loadUrl(pageUrl, ApiHeaders.headers)
  }

  /**
   * A tracking name "home" in the arguments is reported as "newsapp/home"; a missing or empty name
   * reports nothing, and any exception is swallowed.
   */
  fun trackScreen() {
    var bundle: Bundle? = null
    try {
      bundle = arguments
      if (bundle != null) {
        val string: String? = bundle.getString("nav_trackingName")
        if (string != null && string.length > 0) {
          trackScreenView("newsapp/$string", null)
        }
      }
    } catch (e: Exception) {
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val arguments = arguments
    val activity = requireActivity()
    var webCookieTrackingId: String? = null
    var webCookieGlobalId: String? = null
    var webCookieSessionId: String? = null
    var webCookieDomain: String? = null
    var webUrl: String? = null
    // Without arguments all five values stay null and the presenter is built with nulls.
    if (arguments != null) {
      webCookieTrackingId = arguments.getString("webCookieTrackingId")
      webCookieGlobalId = arguments.getString("webCookieGlobalId")
      webCookieSessionId = arguments.getString("webCookieSessionId")
      webCookieDomain = arguments.getString("webCookieDomain")
      webUrl = arguments.getString("nav_url")
    }
    val sharedPreferencesModule =
      App.instance
        .applicationComponent.sharedPreferencesModule
    val configResortUseCase =
      App.instance.applicationComponent.dataModule.configResortUseCase
    presenter = WebViewPresenter(
      activity,
      webCookieTrackingId,
      webCookieGlobalId,
      webCookieSessionId,
      webCookieDomain,
      webUrl,
      sharedPreferencesModule,
      configResortUseCase
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    val view = inflater.inflate(R.layout.fragment_bottomnavi_webview, container, false)
    val configResortUseCase =
      App.instance.applicationComponent.dataModule.configResortUseCase
    val sharedPreferencesModule =
      App.instance
        .applicationComponent.sharedPreferencesModule
    // Variant 1 selects the reader store; every other value, including an unset default, selects
    // the paywall store.
    if ((RemoteSettings.bridgeVariant == 1)) {
      bridge = ReaderFontSizeStore(
        TAG, configResortUseCase, sharedPreferencesModule,
        requireActivity()
      )
    } else {
      bridge = PaywallFontSizeStore(
        TAG, configResortUseCase, sharedPreferencesModule,
        requireActivity()
      )
    }
    // Attached here, but only passed to the presenter at the end of onCreateView.
    bridge!!.attach(this)
    val nonVideoLayout: RelativeLayout? = view.findViewById(R.id.nonVideoLayout)
    val videoLayout: ViewGroup? = view.findViewById(R.id.videoLayout)
    videoContainer = videoLayout
    webView = view.findViewById(R.id.webview)
    errorContainer = view.findViewById(R.id.error_container)
    if (errorContainer != null) {
      val tryagainBtn: TextView? = errorContainer!!.findViewById(R.id.click_area_retry)
    }
    progressLayout = view.findViewById(R.id.progress_layout)
    val progressBar = view.findViewById<ProgressBar>(R.id.progressbar)
    DisplayUtils.tintProgressBar(progressBar, R.color.colorPrimary)
    // Both hooks are set before the config subscription below, so callbacks from it can reach this
    // fragment.
    presenter.cookieSource.protocolInfo = this
    presenter.listener = this
    val cookies: MutableList<String> = ArrayList<String>()
    // The tracking cookie gets a max-age and so persists, while the global and session cookies
    // carry only a Domain; a null or empty id adds no cookie, e.g. tracking id "abc" gives
    // "<name>=abc ;max-age=3153600000 ;Domain=<domain>".
    if (RemoteSettings.webCookiesEnabled) {
      var value: String? = null
      value = presenter.cookieSource.trackingId2
      if (value != null && !value.isEmpty()) {
        cookies.add(
          presenter.trackingCookieName
            .toString() + "=" + value + " ;max-age=3153600000 ;Domain=" + presenter.cookieDomain
        )
      }
      value = presenter.cookieSource.userId2
      if (value != null && !value.isEmpty()) {
        cookies.add(
          presenter.globalCookieName
            .toString() + "=" + value + " ;Domain=" + presenter.cookieDomain
        )
      }
      value = presenter.cookieSource.sessionId2
      if (value != null && !value.isEmpty()) {
        cookies.add(
          presenter.sessionCookieName
            .toString() + "=" + value + " ;Domain=" + presenter.cookieDomain
        )
      }
    }
    if (RemoteSettings.memberCookieEnabled) {
      val memberCookie = BaseActivity.getExtraCookieValue()
      cookies.add(RemoteSettings.memberCookieName.toString() + "=" + memberCookie + " ;Domain=" + RemoteSettings.memberCookieDomain)
    }
    // The cookie list is complete before subscribing, and the presenter receives it together with
    // the loaded Config.
    presenter.subscriptions.subscribeT(
      presenter.configUseCase.getConfig()
    ) { result: Config ->
      presenter.onConfigLoaded(
        cookies,
        result
      )
    }
    // The host activity must be a MainActivity, or this cast throws.
    val authViewModel = (presenter.activity as MainActivity).authViewModel
    // A logged-in user triggers an id fetch whose status goes to onAuthUpdated; otherwise the
    // presenter continues at once.
    if (authViewModel.authUseCase.isLoggedIn()) {
      authViewModel.fetchId { status ->
        presenter.onAuthUpdated(
          status
        )
      }
    } else {
      presenter.continueWithoutRefresh()
    }
    presenter.bridge = bridge
    return view
  }

  override fun onDestroyView() {
    // The presenter is released before the WebView is destroyed, and the field is nulled so
    // onStart can find the view again.
    presenter.release()
    if (webView != null) {
      webView!!.removeAllViewsInLayout()
      webView!!.destroy()
      webView!!.removeAllViews()
      webView = null
    }
    super.onDestroyView()
  }

  override fun onStart() {
    Logger.d("onStart")
    super.onStart()
    val view = view
    // Re-fetches the WebView only when it was cleared and the fragment still has a view.
    if (webView == null && view != null) {
      webView = view.findViewById(R.id.webview)
    }
  }

  override fun onClick(v: View) {
    var vid = 0
    var tag: Any? = null
    vid = v.id
    tag = v.tag
    Objects.requireNonNull(presenter)
  }

  companion object {
    /**
     * Passed as the tag to whichever font-size store is created.
     */
    private const val TAG = "BottomNaviWebViewFragment"
  }
}
