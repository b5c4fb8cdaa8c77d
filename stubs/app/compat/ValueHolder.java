// Stand-in for a library's holder of one value.
package app.compat;

public final class ValueHolder {
    public Object value;
}
