package f2;

/**
 * Stand-in for the media engine's player interface, as the plug-in holds its player.
 */
public interface o_2 extends PlayerReference, exo.PlaybackEngine {
}
