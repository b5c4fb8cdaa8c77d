package app.player;

/**
 * Stand-in for the media engine's audio attributes as a player listener gets them (only handed on).
 */
public final class PlayerAttributes {
}
