// Stand-in for the camera effects library's default processor node: its processor and stub state.
package processing;

public final class DefaultProcessor {
    public final OutputProcessor processor;
    public boolean isStubbed;

    public DefaultProcessor(OutputProcessor processor) {
        this.processor = processor;
    }
}
