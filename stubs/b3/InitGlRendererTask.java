package b3;

import futures.ResultCompleter;

/**
 * Stand-in for the camera library's GL renderer initialisation task: the renderer is initialised
 * for the dynamic range on the processor's GL thread, then the completer is set.
 */
public final class InitGlRendererTask implements Runnable {
    public final Object processor;
    public final z.DynamicRange dynamicRange;
    public final ResultCompleter completer;

    public InitGlRendererTask(Object processor, z.DynamicRange dynamicRange, ResultCompleter completer) {
        this.processor = processor;
        this.dynamicRange = dynamicRange;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
