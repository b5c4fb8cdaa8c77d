package v2;

/**
 * Stand-in for the media engine's media source factory: what a player builds the media source of
 * a media item with. Each factory keeps the data source factory the media is read through.
 */
public interface MediaSourceFactory {
}
