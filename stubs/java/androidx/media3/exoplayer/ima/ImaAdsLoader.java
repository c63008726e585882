// Stand-in for androidx.media3:media3-exoplayer-ima (not served on Maven Central for media3 1.4.1): only the members
// the player SDK calls. It loads no ad: each ads media source gets an empty ad playback state, so the content plays.
package androidx.media3.exoplayer.ima;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;

import java.io.IOException;
import java.util.Set;

public final class ImaAdsLoader implements AdsLoader {
    private Player player;

    private ImaAdsLoader() {}

    public static final class Builder {
        public Builder(Context context) {}

        public Builder setAdPreloadTimeoutMs(long ms) { return this; }

        public Builder setVastLoadTimeoutMs(int ms) { return this; }

        public Builder setMediaLoadTimeoutMs(int ms) { return this; }

        public Builder setFocusSkipButtonWhenAvailable(boolean focus) { return this; }

        public Builder setPlayAdBeforeStartPosition(boolean play) { return this; }

        public Builder setMaxMediaBitrate(int bitrate) { return this; }

        public Builder setAdUiElements(Set<UiElement> elements) { return this; }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener listener) { return this; }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) { return this; }

        public Builder setImaSdkSettings(ImaSdkSettings settings) { return this; }

        public ImaAdsLoader build() { return new ImaAdsLoader(); }
    }

    @Override
    public void setPlayer(Player player) { this.player = player; }

    @Override
    public void release() { player = null; }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {}

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider,
                      EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {}

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {}
}
