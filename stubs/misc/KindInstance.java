// Stand-in for a library's object marked with a kind.
package misc;

public final class KindInstance {
    public KindInstance(int kind) {
    }
}
