// Stand-in for a library's object marked with a kind.
package misc;

public final class KindInstance {
    public final int kind;

    public KindInstance(int kind) {
        this.kind = kind;
    }
}
