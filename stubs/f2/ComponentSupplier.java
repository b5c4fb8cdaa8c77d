package f2;

import java.util.function.Supplier;

/**
 * Stand-in for the media engine's builder supplier of a component set on the builder: kind 0 the
 * load control, 1 the track selector, 2 the media source factory; get gives the component.
 */
public final class ComponentSupplier implements Supplier<Object> {
    public final Object component;

    public ComponentSupplier(int kind, Object component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component;
    }
}
