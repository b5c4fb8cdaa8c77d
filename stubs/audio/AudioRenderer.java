package audio;

import app.playback.EventDispatcher;

import render.BaseRenderer;
import render.RenderCallback;

/**
 * Stand-in for the media engine's audio renderer: the dispatcher of its events and the engine's
 * wake-up callback.
 */
public class AudioRenderer extends BaseRenderer {

    public final EventDispatcher eventDispatcher;
    public RenderCallback renderCallback;

    public AudioRenderer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
