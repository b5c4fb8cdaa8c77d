package render;

/**
 * Stand-in for the media engine's renderer wake-up callback: the engine hands it to the renderer.
 */
public interface RenderCallback {

    void notifyReady();
}
