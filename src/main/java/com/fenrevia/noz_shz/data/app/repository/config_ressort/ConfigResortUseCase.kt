/*
 * Builds and serves section lists, single sections and articles on top of a remote config held in
 * the global App.config. fetchConfig loads the config from the cloud and stores it there, and
 * getConfig, which every fetch method goes through, reads it back or waits through
 * emitConfigWhenReady while it is still null. Each section URL is the config's baseUrl, a section
 * identifier, the config's apiPostfix and an optional suffix, passed to the section repository
 * with a data-source strategy. Articles are looked up by their URL without query string, from
 * cache first and, for recognised article URLs, from the server before a fallback is built. The
 * companion repeats these steps as static functions that take the use case and config explicitly.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories
import com.fenrevia.noz_shz.data.api.service.ConfigService
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.model.resort.Ressort
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import app.c1login.AppHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import settings.RemoteSettings
import timber.log.Timber

class ConfigResortUseCase(
    private val configRepository: ConfigRepository,
    private val ressortRepository: RessortRepository,
    private val storyRepository: StoryRepository
) {

    val service: ConfigService
        get() = configRepository.cloud.service

    /**
     * Always bypasses local data, and every emitted config overwrites App.config, which is what
     * releases callers waiting in getConfig.
     */
    fun fetchConfig(): Observable<Config> {
        return configRepository.fetchConfig(DataSourceStrategy.CLOUD_ONLY)
            .doOnNext { App.config = it }
    }

    /**
     * Returns the stored config at once when present. Otherwise the Observable starts polling on
     * subscription until fetchConfig or storeConfig has put a config in place, then emits it once
     * and completes.
     */
    fun getConfig(): Observable<Config> {
        val config = App.config
        return if (config == null) {
            Observable.create<Config> { emitter -> emitConfigWhenReady(emitter) }
        } else Observable.just(config)
    }

    fun getRessortList(dataSourceStrategy: DataSourceStrategy, ressortIdentifier: String?, query: String): Observable<List<Ressort>> {
        return getConfig().flatMap { config ->
            val identifier = handleRessortIdentifier(ressortIdentifier)
            // The URL is plain concatenation with no separators added: baseUrl "B/", identifier
            // "sport", apiPostfix "/api" and query "?p=1" give "B/sport/api?p=1".
            ressortRepository.list(dataSourceStrategy, config.baseUrl + identifier + config.apiPostfix + query)
        }
    }

    /**
     * Maps a null identifier to the empty string, because Kotlin string concatenation would
     * otherwise insert the text "null" into the URL.
     */
    private fun handleRessortIdentifier(ressortIdentifier: String?): String {
        return ressortIdentifier ?: ""
    }

    fun getRessortList(
        froomleListName: String,
        dataSourceStrategy: DataSourceStrategy,
        ressortIdentifier: String?
    ): Observable<List<Ressort>> {
        return getConfig().flatMap { config ->
            val identifier = handleRessortIdentifier(ressortIdentifier)
            var ressortUrl = config.baseUrl + identifier + config.apiPostfix
            // Froomle lists additionally carry the list name and the device id as query parameters
            if (froomleListName.isNotEmpty()) {
                val deviceId = froomleListName + "&device_id=" + AppHelper.createDeviceId()
                // Picks the separator by whether a query already exists. With list name
                // "list=top", "B/sport/api" becomes "B/sport/api?list=top&device_id=" plus the id,
                // while "B/sport/api?p=1" gets "&list=top&device_id=..." appended. An empty list
                // name leaves the URL untouched.
                ressortUrl = if (ressortUrl.contains("?")) {
                    "$ressortUrl&$deviceId"
                } else {
                    "$ressortUrl?$deviceId"
                }
            }
            ressortRepository.list(dataSourceStrategy, ressortUrl)
        }
    }

    fun getRessortList(
        dataSourceStrategy: DataSourceStrategy,
        ressortIdentifier: Function<Config, String>,
        localBox: Function<Config, String>
    ): Observable<List<Ressort>> {
        // Any strategy other than CLOUD_ONLY reaches the repository as ANY. Both branches build
        // the same URL from the two functions applied to the loaded config.
        return if (dataSourceStrategy == DataSourceStrategy.CLOUD_ONLY) {
            getConfig().flatMap { config ->
                val identifier = handleRessortIdentifier(ressortIdentifier.apply(config))
                val box = localBox.apply(config)
                ressortRepository.list(DataSourceStrategy.CLOUD_ONLY, config.baseUrl + identifier + config.apiPostfix + box)
            }
        } else {
            getConfig().flatMap { config ->
                val identifier = handleRessortIdentifier(ressortIdentifier.apply(config))
                val box = localBox.apply(config)
                ressortRepository.list(DataSourceStrategy.ANY, config.baseUrl + identifier + config.apiPostfix + box)
            }
        }
    }

    /**
     * Same CLOUD_ONLY-or-ANY split as above. ressortId must be non-null: the !! throws inside
     * flatMap, and the subscriber receives that as an error.
     */
    fun getRessort(dataSourceStrategy: DataSourceStrategy, ressortIdentifier: String?, ressortId: String?): Observable<Ressort> {
        return if (dataSourceStrategy == DataSourceStrategy.CLOUD_ONLY) {
            getConfig().flatMap { config ->
                val identifier = handleRessortIdentifier(ressortIdentifier)
                ressortRepository.get(DataSourceStrategy.CLOUD_ONLY, ressortId!!, config.baseUrl + identifier + config.apiPostfix)
            }
        } else {
            getConfig().flatMap { config ->
                val identifier = handleRessortIdentifier(ressortIdentifier)
                ressortRepository.get(DataSourceStrategy.ANY, ressortId!!, config.baseUrl + identifier + config.apiPostfix)
            }
        }
    }

    fun getArticle(articleUrl: String): Observable<Article> {
        Timber.d("getArticle called")
        // Query parameters are stripped once up front, so the cache lookup, the server URL and any
        // fallback article all use "a/b" for an input of "a/b?x=1".
        val newApiUrl = getUrlWithoutParams(articleUrl)
        return getConfig().flatMap { config ->
            if (RemoteSettings.isArticleUrl(newApiUrl)) {
                ressortRepository.getArticleFromCache(newApiUrl)
                    .switchIfEmpty(getArticleFromServer(newApiUrl))
                    .switchIfEmpty { emitter ->
                        emitter.onNext(
                            Article.createArticle(
                                newApiUrl,
                                config.paywall[0].freemiumPaidDefault
                            )
                        )
                        emitter.onComplete()
                    }
                    .timeout(getTimeout(config), TimeUnit.SECONDS)
                    .onErrorReturn { Article.createArticle(newApiUrl, config.paywall[0].freemiumPaidDefault) }
            } else {
                // Other URLs never reach the server. A cache miss yields an article built from the
                // URL alone, with no timeout and no error fallback.
                ressortRepository.getArticleFromCache(newApiUrl)
                    .switchIfEmpty { emitter ->
                        emitter.onNext(Article.createArticle(newApiUrl))
                        emitter.onComplete()
                    }
            }
        }
    }

    /**
     * Resolves the config first, then hands the repository both the config and the URL with the
     * json suffix appended.
     */
    fun getArticleFromServer(articleUrl: String): Observable<Article> {
        return getConfig().flatMap { config ->
            ressortRepository.getArticleFromServer(transformArticleUrl(articleUrl), config)
        }
    }

    private fun transformArticleUrl(articleUrl: String): String {
        // "a/b" becomes "a/b/newsapp/json", so the input needs to arrive without a query, as
        // getArticle passes it.
        return "$articleUrl/newsapp/json"
    }

    fun getArticles(articleUrls: List<String>?): Observable<List<Article>> {
        val list = ArrayList<Observable<Article>>()
        if (articleUrls != null) {
            for (articleUrl in articleUrls) {
                list.add(getArticle(articleUrl))
            }
        }
        // A null list yields one empty list. Otherwise each lookup is merged by flatMap after
        // moving to the io scheduler, so the collected list follows completion order rather than
        // input order, and one failing lookup fails the whole list.
        return Observable.fromIterable(list)
            .flatMap { observable -> observable.observeOn(Schedulers.io()) }
            .toList()
            .toObservable()
    }

    private fun getUrlWithoutParams(newsApiUrl: String): String {
        // Cuts at the first '?': "a/b?x=1&y=2" gives "a/b", and a URL without '?' comes back
        // unchanged.
        val pos = newsApiUrl.indexOf('?')
        return if (pos > -1) {
            newsApiUrl.substring(0, pos)
        } else newsApiUrl
    }

    private fun getTimeout(config: Config): Long {
        // Kept when the conversion below throws. The value counts as seconds, since getArticle
        // applies it with TimeUnit.SECONDS.
        var timeout: Long = 1000000
        try {
            timeout = config.callArticleJsonTimeout.toLong()
        } catch (ignored: Exception) {
            //Nothing to do here
        }

        return timeout
    }

    /** The remote config carries no translation table, so the bundled string stands for every key. */
    fun getStringTranslation(key: String, fallback: String): String = fallback

    fun clearConfigCache() = configRepository.clearCache()

    fun clearRessortCache() = ressortRepository.clearCache()

    fun getStories(
        storyUrl: String?,
        dataSourceStrategy: DataSourceStrategy
    ): Observable<ApiRootStories> {
        // Stories need no config; the URL and strategy pass straight to the story repository.
        return storyRepository.getStories(storyUrl, dataSourceStrategy)
    }

    companion object {
        // Static forms of the steps above, for the callback classes that run them
        // (ConfigChainFunction, ConfigMapperFunction, ConfigResortFunction, RequestMapper, ...).

        @JvmStatic
        fun emitConfigWhenReady(emitter: ObservableEmitter<Config>) {
            // Polls until the config has been loaded, then emits it once
            CoroutineScope(Dispatchers.IO).launch {
                // Checks App.config every 200 ms on the IO dispatcher until it is non-null, so the
                // emitter receives nothing before a config is stored.
                var loadedConfig: Config? = null
                while (true) {
                    loadedConfig = App.config
                    if (loadedConfig != null) break
                    delay(200L)
                }
                // The loop only breaks on a non-null value, so this !! cannot throw.
                emitter.onNext(loadedConfig!!)
                emitter.onComplete()
            }
        }

        @JvmStatic
        fun storeConfig(config: Config) {
            // Lets callers outside fetchConfig publish a config, which also releases any pending
            // emitConfigWhenReady polling.
            App.config = config
        }

        /**
         * Builds the same URL as the instance getRessortList with a query, but with CLOUD_ONLY
         * fixed and the config passed in rather than awaited.
         */
        @JvmStatic
        fun getRessortCloud(useCase: ConfigResortUseCase, ressortIdentifier: String?, query: String, config: Config): Observable<List<Ressort>> =
            useCase.ressortRepository.list(DataSourceStrategy.CLOUD_ONLY, config.baseUrl + useCase.handleRessortIdentifier(ressortIdentifier) + config.apiPostfix + query)

        /**
         * Static form of the ANY branch of the function-based getRessortList.
         */
        @JvmStatic
        fun getRessortListAny(useCase: ConfigResortUseCase, ressortIdentifier: Function<Config, String>, localBox: Function<Config, String>, config: Config): Observable<List<Ressort>> =
            useCase.ressortRepository.list(DataSourceStrategy.ANY, config.baseUrl + useCase.handleRessortIdentifier(ressortIdentifier.apply(config)) + config.apiPostfix + localBox.apply(config))

        @JvmStatic
        fun observeArticlesOnIo(observable: Observable<Article>): Observable<Article> = observable.observeOn(Schedulers.io())

        @JvmStatic
        fun getArticleFromServerForConfig(useCase: ConfigResortUseCase, articleUrl: String, config: Config): Observable<Article> =
            useCase.ressortRepository.getArticleFromServer(useCase.transformArticleUrl(articleUrl), config)

        /**
         * The config argument is not used, because getArticle resolves the config again through
         * getConfig.
         */
        @JvmStatic
        fun getArticleForConfig(articleUrl: String, useCase: ConfigResortUseCase, config: Config): Observable<Article> =
            useCase.getArticle(articleUrl)

        /**
         * Builds the same article as the onErrorReturn fallback in getArticle, without looking at
         * the error.
         */
        @JvmStatic
        fun createFallbackArticle(config: Config, articleUrl: String, error: Throwable): Article =
            Article.createArticle(articleUrl, config.paywall[0].freemiumPaidDefault)
    }
}
