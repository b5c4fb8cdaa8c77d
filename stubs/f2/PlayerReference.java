package f2;

/**
 * Stand-in for the media engine's player as its listeners keep it.
 */
public interface PlayerReference {
}
