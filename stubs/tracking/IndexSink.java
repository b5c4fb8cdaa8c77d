// Stand-in for a library's receiver of positions: keeps the last one it was given.
package tracking;

public final class IndexSink {
    public final int kind;
    public int last = -1;

    public IndexSink(int kind) {
        this.kind = kind;
    }

    public void accept(int position) {
        last = position;
    }
}
