/*
 * Fetches audio metadata and playlists for articles from an in-memory cache, a remote cloud source
 * and a playlist cache. Metadata requests check AudioCache first and fall back to AudioCloud;
 * helpers such as ArticleMetaCallback and AudioMetaConsumer write results back through the static
 * bridge methods here. Playlists sent with postPlaylist are saved to PlaylistCache by URL, and
 * getPlaylists reads them back on non-HTTP failures before filtering. The static feature flags
 * reflect configuration only after init, and download failure counts are kept in memory per key.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import app.audioplayer.PlaylistManager;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.RemoteSettings;
import app.c1login.AppHelper;

public class AudioRepository
{

    /**
     * Feature switches copied from the first AudioConfig by init; until then they keep their
     * defaults (false or null).
     */
    public static boolean HAS_AUDIO_FEATURE;
    public static boolean CAN_DOWNLOAD_PLAYLIST;
    public static boolean SHOW_PLAYLIST;
    public static boolean SHOW_PLAYLIST_ICON;
    public static String THREE_Q_DOMAIN;


    private final SharedPreferencesModule sharedPreferencesModule;
    public PlaylistManager audioPlayerDb;
    private final AudioCloud cloud;
    private final AudioCache cache;
    final PlaylistCache playlistCache;


    /**
     * Failure counter per key, written by countDownloadError and read by isDownloadAllowed; it
     * lasts only as long as this instance.
     */
    private Map<String, Integer> failedDownloadCountList;
    private final ConfigResortUseCase configResortUseCase;

    public AudioRepository(AudioCloud cloud, AudioCache cache, SharedPreferencesModule sharedPreferencesModule, PlaylistCache playlistCache, ConfigResortUseCase configResortUseCase)
    {
        this.cloud = cloud;
        this.cache = cache;
        this.playlistCache = playlistCache;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.configResortUseCase = configResortUseCase;
        audioPlayerDb = PlaylistManager.INSTANCE;
        failedDownloadCountList = new HashMap<>();
    }

    /**
     * Only the first entry is used; a null or empty list leaves every flag unchanged.
     */
    public static void init(List<AudioConfig> audioConfigList)
    {
        if (audioConfigList != null && !audioConfigList.isEmpty())
        {
            AudioConfig config = audioConfigList.get(0);
            HAS_AUDIO_FEATURE = config.showAudioPlayer;
            CAN_DOWNLOAD_PLAYLIST = config.downloadPlaylist;
            SHOW_PLAYLIST = config.showPlaylist;
            SHOW_PLAYLIST_ICON = config.showPlaylistIcon;
            THREE_Q_DOMAIN = config.threeQDomainId;
        }
    }

    /**
     * Increments and returns the count for the key, so the first failure returns 1 and the third
     * returns 3. If anything throws, it prints the trace and returns 0.
     */
    public int countDownloadError(String articleId)
    {
        int currentErrorCount=0;
        try
        {
            if (failedDownloadCountList.containsKey(articleId))
            {
                currentErrorCount=failedDownloadCountList.get(articleId);

            }
            currentErrorCount=currentErrorCount+1;
            failedDownloadCountList.put(articleId, currentErrorCount);
            return currentErrorCount;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public void deleteCache()
    {
        if(cache != null)
        {
            cache.clearCache();
        }
    }


    public enum ItemPlaylistState
    {
        NOT_AVAILABLE, IN_PLAYLIST, NOT_IN_PLAYLIST
    }

    /**
     * Reads the same map as countDownloadError, so the key must match the one that was counted,
     * and unknown keys count as 0. After five recorded failures this still returns true; after the
     * sixth it returns false.
     */
    public boolean isDownloadAllowed(String fileName)
    {
        int currentErrorCount = 0;
        if (failedDownloadCountList.containsKey(fileName))
        {
            currentErrorCount = failedDownloadCountList.get(fileName);
        }
        return currentErrorCount < 6;
    }


    /**
     * Returns the audio metadata for the given id.
     * Without a 3Q id and with config lookup enabled, the article is loaded first.
     * Otherwise the cache is checked; if it has no entry, the metadata is fetched from the API
     * and stored in the cache for later reuse.
     */
    public Observable<ArticleAudioMetadata> getAudioMetadataForArticle(int id, String ressortSlug, String threeQdataId, boolean useConfigDataLookup)
    {
        // The config path is taken only when there is no 3Q id, lookup is requested and
        // RemoteSettings.isValid accepts the slug. The loaded Article then goes through the same
        // cache-first lookup as getAudioMetadataOrFetch.
        if (threeQdataId == null && useConfigDataLookup && RemoteSettings.isValid(ressortSlug))
        {
            return configResortUseCase.getArticle(ressortSlug).flatMap(article -> {
                return fetchAudioMetadata(this, article);
            });
        }
        else
        {
            // The cloud Observable is built here but subscribed only if the cache completes
            // without emitting. Its result is stored under id, so the next call finds it in the
            // cache.
            return cache.getAudioMeta(id).switchIfEmpty(cloud.getAudioMetadata(threeQdataId).doOnNext(i -> storeMetadataById(this, id, i)));
        }
    }

    public Observable<ArticleAudioMetadata> getAudioMetadataForArticle(Article articleEntry, int id, String ressortSlug, String threeQdataId, boolean useConfigDataLookup)
    {
        // The lookup uses articleEntry.articleId and the article's 3Q id, while a fetched result
        // is stored under the id argument. A null Article falls back to the overload above.
        if (articleEntry != null)
        {
            return cache.getAudioMeta(articleEntry.articleId).switchIfEmpty(cloud.getAudioMetadata(articleEntry.threeQdataId).doOnNext(i -> addArticleMetaByIndex(id, i)));
        }
        return getAudioMetadataForArticle(id, ressortSlug, threeQdataId, useConfigDataLookup);
    }

    public Observable<PlaylistConfiguration> getPlaylistConfiguration(String token)
    {
        return cloud.getPlaylistConfiguration(token);
    }

    /**
     * These static bridges let the callback and mapper classes in this package reach the private
     * cache writers and readers; each one forwards directly.
     */
    public static void storeMetadataById(AudioRepository audioRepository, int id, ArticleAudioMetadata i) throws Exception
    {
        audioRepository.addArticleMetaById(id, i);
    }

    public static void storeArticleMeta(AudioRepository audioRepository, Article articleEntry, ArticleAudioMetadata ressort) throws Exception
    {
        audioRepository.addArticleMetaForArticle(articleEntry, ressort);
    }

    public static void putMetadataByIndex(AudioRepository audioRepository, int id, ArticleAudioMetadata ressort) throws Exception
    {
        audioRepository.addArticleMetaByIndex(id, ressort);
    }

    public static ObservableSource<ArticleAudioMetadata> fetchAudioMetadata(AudioRepository audioRepository, Article article) throws Exception
    {
        return audioRepository.getAudioMetadataOrFetch(article);
    }

    public static PlaylistResponse filterPlaylistResponse(AudioRepository audioRepository, PlaylistResponse playlist)
    {
        return audioRepository.removeInvalidItems(playlist);
    }


    private PlaylistResponse removeInvalidItems(PlaylistResponse p)
    {
        // Both lists are filtered in place and the same object is returned. Items are dropped when
        // AppHelper.isEmptyString returns true for articleMetaData.threeQdataId. main is filtered
        // via isValidPlaylistEntry and recentlyHeard via ItemFilter.VALID_THREE_Q_ITEM, and both
        // reach that same test.
        p.playlists.main.items.removeIf(AudioRepository::isValidPlaylistEntry);
        p.playlists.recentlyHeard.items.removeIf(ItemFilter.VALID_THREE_Q_ITEM);
        return p;
    }


    private void addArticleMetaByIndex(int imgIdx, ArticleAudioMetadata audioMetaData) throws Exception
    {
        cache.addArticleMeta(imgIdx, audioMetaData);
    }

    private void addArticleMetaForArticle(Article article, ArticleAudioMetadata audioMetaData) throws Exception
    {
        cache.addArticleMeta(article.articleId, audioMetaData);
    }

    private void addArticleMetaById(int id, ArticleAudioMetadata nextData) throws Exception
    {
        cache.addArticleMeta(id, nextData);
    }

    private ObservableSource<ArticleAudioMetadata> getAudioMetadataOrFetch(Article article) throws Exception
    {
        // Same cache-first pattern, keyed by article.articleId; ArticleMetaCallback stores each
        // fetched value under that same articleId.
        return cache.getAudioMeta(article.articleId).switchIfEmpty(cloud.getAudioMetadata(article.threeQdataId).doOnNext(new ArticleMetaCallback(this, article)));
    }


    public Observable<PlaylistResponse> getPlaylists(String currentArticleId, String url)
    {
        // Request errors are handled by AudioRepository$1, with url as the cache key.
        // ResponseMapper kind 0 then filters either the live or the fallback response through
        // removeInvalidItems.
        return cloud.getPlaylist(currentArticleId, url).onErrorResumeNext(new AudioRepository$1(this, url)).map(new ResponseMapper(this, 0));
    }

    public Observable<PlaylistPostModel> postPlaylist(String playlistInternalId, String url, PlaylistPostModel body)
    {
        // RequestMapper kind 0 saves the returned playlists under url and passes the response on
        // unchanged, which gives getPlaylists its fallback data.
        return cloud.postPlaylist(playlistInternalId, url, body).map(new RequestMapper(this, url, 0));
    }

    public static PlaylistPostModel savePlaylist(AudioRepository audioRepository, String url, PlaylistPostModel response) throws Exception
    {

        return audioRepository.savePlaylistToCache(url, response);
    }

    private PlaylistPostModel savePlaylistToCache(String url, PlaylistPostModel response) throws Exception
    {
        playlistCache.save(url, response.playlists);
        return response;
    }

    public static boolean isValidPlaylistItem(PlaylistItem i)
    {
        return hasValidThreeQDataId(i);
    }

    private static boolean isValidPlaylistEntry(PlaylistItem entry)
    {
        return AppHelper.isEmptyString(entry.articleMetaData.threeQdataId);
    }

    private static boolean hasValidThreeQDataId(PlaylistItem item)
    {
        return AppHelper.isEmptyString(item.articleMetaData.threeQdataId);
    }

    /**
     * Both read the cache synchronously, and existInCache treats a null result as absent.
     */
    public boolean existInCache(int progId)
    {
        return cache.getAudioMetaSync(progId) != null;
    }

    public ArticleAudioMetadata getFromCache(int progId)
    {
        return cache.getAudioMetaSync(progId);
    }

}
