package g4;

/**
 * Stand-in for the media engine's TTML span marking text that is not shown (ruby base text).
 */
public final class DeleteTextSpan {
}
