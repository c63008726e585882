/*
 * Fetches one media item or a media list by id. It tries a local cache first and, if that fails,
 * makes one of five API calls chosen by data mode, remote parameters and global id. A
 * NotFoundException from loadFromCache sends the request to the network. A fetched response is
 * checked and then passed to saveResponse, which stores only cacheable single items. Reads and
 * writes use a key built the same way, from the configured init mode, the media cache key id and
 * the play mode name.
 */
package tv.calbeto.android.play.use_cases.get_media;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.system.cache.IMediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.configs.ICacheConfigs;
import tv.calbeto.android.play.system.cache.use_cases.ILoadMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.ISaveMediaResponseToCacheUseCase;

public class GetMediaByIdUseCase implements IGetMediaByIdUseCase {

  private final GlobalPlayerSettings globalPlayerSettings;
  private final IApiController apiController;
  private final ILoadMediaResponseFromCacheUseCase loadMediaResponseFromCacheUseCase;
  private final ISaveMediaResponseToCacheUseCase saveMediaResponseToCacheUseCase;
  private final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder;

  public GetMediaByIdUseCase(IApiController apiController,
    ILoadMediaResponseFromCacheUseCase loadMediaResponseFromCacheUseCase,
    ISaveMediaResponseToCacheUseCase saveMediaResponseToCacheUseCase,
    IMediaResultKeyWordBuilder mediaResultKeyWordBuilder) {
    this.apiController = apiController;
    this.loadMediaResponseFromCacheUseCase = loadMediaResponseFromCacheUseCase;
    this.saveMediaResponseToCacheUseCase = saveMediaResponseToCacheUseCase;
    this.mediaResultKeyWordBuilder = mediaResultKeyWordBuilder;
    globalPlayerSettings = GlobalPlayerSettings.getInstance();
  }

  private ApiResponse<?> loadFromCache(String mediaId,
    PlayMode playmode, int globalId,
    RemoteParams remoteParams)
    throws NotFoundException {
    final ICacheConfigs cacheConfigs = GlobalCacheConfigsProvider.get();
    // The cache is skipped whenever caching is off or the configured init mode is REMOTE; the
    // condition reduces to !isUseCache() || initMode == REMOTE.
    if (cacheConfigs.isUseCache() && cacheConfigs.getInitMode() == InitMode.REMOTE
      || !cacheConfigs.isUseCache()) {
      throw new NotFoundException();
    }
    // When PlayMode.isList says the mode is a list, the entry is read back as MediaResult[],
    // otherwise as MediaResult, so a cached entry must be read under the same kind of mode it was
    // saved with.
    return loadMediaResponseFromCacheUseCase.load(
      mediaResultKeyWordBuilder.build(
        cacheConfigs.getInitMode().toString(),
        APIManager.getMediaCacheKeyId(mediaId, String.valueOf(globalId), remoteParams),
        playmode.name()),
      PlayMode.isList(playmode) ? MediaResult[].class : MediaResult.class).getResponse();
  }

  private void saveResponse(ApiResponse<?> response, String mediaId,
    int globalId, RemoteParams remoteParams, PlayMode playMode) {
    // Only a single MediaResult is saved; a list response holds MediaResult[], fails this
    // instanceof test and is never written to the cache.
    if (response.getResult() instanceof MediaResult) {
      MediaResult mediaResult = (MediaResult) response.getResult();
      // Saving needs status data with shouldBeCached equal to 1, and either no protection data or
      // an empty protection method.
      if (mediaResult != null
        && mediaResult.getStatusdata() != null
        && mediaResult.getStatusdata().getShouldBeCached() == 1
        && (mediaResult.getProtectiondata() == null
        || mediaResult.getProtectiondata().method.isEmpty())) {
        saveMediaResponseToCacheUseCase.save(response, mediaResultKeyWordBuilder
          .build(
            GlobalCacheConfigsProvider.get().getInitMode().toString(),
            APIManager.getMediaCacheKeyId(mediaId, String.valueOf(globalId),
              remoteParams), playMode.name()));
      }
    }
  }

  @Override
  public ApiResponse<?> execute(GetMediaParamsBuilder getMediaParamsBuilder, String mediaId,
    PlayMode playmode, int globalId, RemoteParams remoteParams) {

    ApiResponse<?> response;
    try {
      response = loadFromCache(mediaId, playmode, globalId, remoteParams);
    } catch (NotFoundException e) {
      // In STATIC mode a globalId below 1, such as 0, means a plain id lookup by play mode, while
      // 1 or more uses the global lookup.
      if (globalPlayerSettings.dataMode == DataMode.STATIC) {
        if (globalId < 1) {
          response = apiController.getStaticMediaById(playmode, mediaId);
        } else {
          response = apiController.getStaticGlobalMediaById(globalId);
        }
      } else {
        // Remote parameters take precedence over the global id: with remoteParams set and globalId
        // 42 the remote call is made; with neither set and globalId 0, the NORMAL query goes to
        // getMediaById.
        if (remoteParams != null) {
          response = apiController.getRemoteMediaById(
            getMediaParamsBuilder.build(InitMode.REMOTE, playmode, remoteParams),
            Streamtype.getPlural(playmode.name()), remoteParams.getReference());
        } else if (globalId > 0) {
          final Map<String, String> globalIdParams = getMediaParamsBuilder
            .build(InitMode.GLOBAL_ID, playmode, null);
          response = apiController.getGlobalMediaById(globalIdParams, globalId);
        } else {
          final Map<String, String> normalModeParams = getMediaParamsBuilder
            .build(InitMode.NORMAL, playmode, null);
          response = apiController.getMediaById(normalModeParams, playmode, mediaId);
        }
      }
      // The check runs before the save, so a response is checked before it can reach the cache; a
      // cache hit skips both steps and is returned as loaded.
      ApiFailedException.checkResponse(response);
      saveResponse(response, mediaId, globalId, remoteParams, playmode);
    }
    return response;
  }
}
