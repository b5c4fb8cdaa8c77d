package m2;

/**
 * Stand-in for the media engine's HLS playlist parser factory: the parser each playlist load uses.
 * DEFAULT gives the plain parser.
 */
public interface PlaylistParserFactory {
    PlaylistParserFactory DEFAULT = PlaylistParser::new;

    z2.Parser createPlaylistParser();
}
