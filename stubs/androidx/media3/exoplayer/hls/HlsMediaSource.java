package androidx.media3.exoplayer.hls;

/**
 * Stand-in for the media engine's HLS media source: its factory reads playlists and segments
 * through a data source factory for each data type, parsing playlists with e's parsers.
 */
public final class HlsMediaSource {
    public static final class Factory implements v2.a0_2 {
        public final l2.j_2 dataSourceFactory;
        public m2.PlaylistParserFactory e = m2.PlaylistParserFactory.DEFAULT;

        public Factory(l2.j_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
