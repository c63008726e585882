// Stand-in for androidx.media3:media3-exoplayer-hls 1.4.1 (not served on Maven Central): only the members the player
// SDK calls. It plays the item's URI as a progressive stream; HLS playlists themselves are not parsed. Its Factory is a
// MediaSource.Factory, as DefaultMediaSourceFactory (used for the IMA ads media source) loads it by name.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class HlsMediaSource {
    private HlsMediaSource() {}

    public static final class Factory implements MediaSource.Factory {
        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy policy) {
            factory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {androidx.media3.common.C.CONTENT_TYPE_HLS};
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            factory.setDrmSessionManagerProvider(provider);
            return this;
        }

        /**
         * The flag is ignored here, unlike media3's HLS factory, which uses it to prepare from the
         * playlist without loading media chunks.
         */
        public Factory setAllowChunklessPreparation(boolean allow) {
            return this;
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return factory.createMediaSource(mediaItem);
        }
    }
}
