/*
 * Evicts the cached response for one media item by rebuilding the keyword it was stored under from
 * the configured init mode, an id and the play mode name. NORMAL mode keys by the media id, and
 * GLOBAL_ID mode keys by the global id from the media's original result. REMOTE mode clears the
 * entire media cache instead of a single row, and a mode not listed in the switch leaves the cache
 * untouched.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.IMediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.configs.ICacheConfigs;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;

public class RemoveMediaResponseFromCacheUseCase implements IRemoveMediaResponseFromCacheUseCase {
    private final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder;
    private final ICacheConfigs cacheConfigs;
    private final IMediaCache mediaCache;


    public RemoveMediaResponseFromCacheUseCase(IMediaCache mediaCache,
                                               IMediaResultKeyWordBuilder mediaResultKeyWordBuilder,
                                               ICacheConfigs cacheConfigs) {
        this.mediaCache = mediaCache;
        this.mediaResultKeyWordBuilder = mediaResultKeyWordBuilder;
        this.cacheConfigs = cacheConfigs;
    }

    @Override
    public void execute(Media media, PlayMode playMode) {
        switch (cacheConfigs.getInitMode()) {
            case NORMAL:
                remove(mediaResultKeyWordBuilder.build(
                        cacheConfigs.getInitMode().toString(),
                        String.valueOf(media.getId()),
                        playMode.name()
                ));
                break;
            case GLOBAL_ID:
                remove(mediaResultKeyWordBuilder.build(
                        cacheConfigs.getInitMode().toString(),
                        String.valueOf(media.getOriginalResult().getGeneral().getGID()),
                        playMode.name()
                ));
                break;
            // As the last case, REMOTE needs no break; it wipes every cached media response.
            case REMOTE:
                clear();
        }
    }

    /**
     * The entry is looked up first because delete takes the cached data object, not a keyword; a
     * missing entry is ignored.
     */
    private void remove(String keyword) {
        IMediaResultCacheData cacheItem = mediaCache.getByKeyWord(keyword);
        if (cacheItem != null) {
            mediaCache.delete(cacheItem);
        }
    }

    private void clear() {
        mediaCache.clear();
    }
}
