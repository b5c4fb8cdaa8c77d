// Stand-in for a library's receiver of positions: keeps the last one it was given.
package tracking;

public final class IndexSink {
    public int last = -1;

    public IndexSink(int kind) {
    }

    public void accept(int position) {
        last = position;
    }
}
