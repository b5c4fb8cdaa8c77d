package androidx.media3.exoplayer.hls;

/**
 * Stand-in for the media engine's HLS media source: its factory reads playlists and segments
 * through a data source factory for each data type, parsing playlists with the parsers of
 * playlistParserFactory.
 */
public final class HlsMediaSource {
    public static final class Factory implements v2.MediaSourceFactory {
        public final l2.HlsDataSourceFactory dataSourceFactory;
        public m2.PlaylistParserFactory playlistParserFactory = m2.PlaylistParserFactory.DEFAULT;

        public Factory(l2.HlsDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
