// Stand-in for androidx.media3:media3-exoplayer-ima (not served on Maven Central for media3 1.4.1): only the members
// the player SDK calls. It asks for the ad tag (off the main thread) and plays no ad: each ads media source gets an empty
// ad playback state, and the ad error listener is told what IMA tells for an answer without an ad (VAST_EMPTY_RESPONSE)
// or no answer (VAST_LOAD_TIMEOUT), so the player goes on to the content. Only ad tags on 127.0.0.1 are asked for.
package androidx.media3.exoplayer.ima;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;

import java.io.IOException;
import java.util.Set;

public final class ImaAdsLoader implements AdsLoader {
    private Player player;
    private AdErrorEvent.AdErrorListener adErrorListener;

    private ImaAdsLoader() {}

    public static final class Builder {
        private AdErrorEvent.AdErrorListener adErrorListener;

        public Builder(Context context) {}

        /**
         * This and the following setters drop their values, unlike media3's builder, which passes
         * them on to the IMA SDK; only the ad error listener is kept.
         */
        public Builder setAdPreloadTimeoutMs(long ms) { return this; }

        public Builder setVastLoadTimeoutMs(int ms) { return this; }

        public Builder setMediaLoadTimeoutMs(int ms) { return this; }

        public Builder setFocusSkipButtonWhenAvailable(boolean focus) { return this; }

        public Builder setPlayAdBeforeStartPosition(boolean play) { return this; }

        public Builder setMaxMediaBitrate(int bitrate) { return this; }

        public Builder setAdUiElements(Set<UiElement> elements) { return this; }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener listener) { adErrorListener = listener; return this; }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) { return this; }

        public Builder setImaSdkSettings(ImaSdkSettings settings) { return this; }

        public ImaAdsLoader build() {
            ImaAdsLoader loader = new ImaAdsLoader();
            loader.adErrorListener = adErrorListener;
            return loader;
        }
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
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(() -> {
            AdError.AdErrorCode answered = AdError.AdErrorCode.VAST_EMPTY_RESPONSE;
            try {
                if (!"127.0.0.1".equals(adTagDataSpec.uri.getHost())) throw new IOException("not a local stand-in");
                try (java.io.InputStream in = new java.net.URL(adTagDataSpec.uri.toString()).openStream()) {
                    in.readAllBytes();
                }
            } catch (IOException e) {
                answered = AdError.AdErrorCode.VAST_LOAD_TIMEOUT;
            }
            AdError.AdErrorCode code = answered;
            main.post(() -> {
                eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
                if (adErrorListener != null) {
                    AdError error = new AdError(AdError.AdErrorType.LOAD, code, "no ad");
                    adErrorListener.onAdError(new AdErrorEvent() {
                        @Override public AdError getError() { return error; }
                        @Override public Object getUserRequestContext() { return null; }
                    });
                }
            });
        }).start();
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {}

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {}
}
