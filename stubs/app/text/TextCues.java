package app.text;

import java.util.List;

/**
 * Stand-in for the media engine's group of text cues shown from one presentation time.
 */
public final class TextCues {
    public final List<CharSequence> cues;
    public final long presentationTimeUs;

    public TextCues(List<CharSequence> cues, long presentationTimeUs) {
        this.cues = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
