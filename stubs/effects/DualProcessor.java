// Stand-in for the camera effects library's dual-surface processor node: its processor and attach state.
package effects;

import processing.OutputProcessor;

public final class DualProcessor {
    public final OutputProcessor processor;
    public boolean isAttached;

    public DualProcessor(OutputProcessor processor) {
        this.processor = processor;
    }
}
