/*
 * Picks one of eight mappings by kind: filtering a playlist response, mapping config, article and
 * search API models, saving articles and stories to their caches, building a ticker query, or
 * building the image size setting from a Config. The first field holds the owner that the kind
 * expects and the argument is the value being mapped. A mismatched pairing throws
 * ClassCastException.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.data.app.repository.search.SearchCloud;

import io.reactivex.functions.Function;

import imagesize.ImageSizeInfo;
import imagesize.ImageSizePresenter;
import app.playlist.mapper.RessortPresenter;
import app.c1login.AppHelper;

public final class ResponseMapper implements Function
{
    public final Object response;
    public final int kind;

    public ResponseMapper(Object response, int kind)
    {
        this.kind = kind;
        this.response = response;
    }

    public final Object apply(Object playlist)
    {
        switch (kind)
        {
            case 0:
                // Kind 0 follows AudioRepository.getPlaylists and removes, in place, the items
                // that fail the removeInvalidItems check.
                return AudioRepository.filterPlaylistResponse((AudioRepository)response, (PlaylistResponse)playlist);

            case 1:
                return ConfigCloud.invokeGetFirst((ConfigCloud)response, (ApiRootConfig)playlist);

            case 2:
                return RessortCloud.mapArticle((RessortCloud)response, (ApiArticle)playlist);

            case 3:
                // Kinds 3 and 4 pass on whatever the caches' save methods return.
                return ((RessortCache)response).saveArticle((Article)playlist);

            case 4:
                return ((StoryCache)response).save((ApiRootStories)playlist);

            case 5:
                return SearchCloud.mapSearchResult((SearchCloud)response, (ApiSearch)playlist);

            case 6: {
                RessortPresenter presenter = (RessortPresenter)response;
                return AppHelper.buildTickerQuery((Config)playlist, presenter.preferences, null);
            }

            default:
                ImageSizePresenter imagepresenter = (ImageSizePresenter)response;
                Config config = (Config)playlist;
                // The stored image size defaults to 0 when nothing is saved under "imageSize_key".
                // Headline and text come from the "teaserSize" menu setting of the same Config.
                int selectedImageSize = imagepresenter.sharedPreferences.getIntSynchronously("imageSize_key", 0);
                ConfigMenuSetting configMenuSetting = AppHelper.findMenuSetting("teaserSize", config);
                return new ImageSizeInfo(selectedImageSize, configMenuSetting.headline, configMenuSetting.txt);
        }
    }
}
