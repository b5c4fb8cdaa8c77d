// Stand-in for a library's mutable holder of one value.
package core;

public final class Holder {
    public Object value;
}
