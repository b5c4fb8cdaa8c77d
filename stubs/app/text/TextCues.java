package app.text;

/**
 * Stand-in for the media engine's group of text cues (only handed on).
 */
public final class TextCues {
}
