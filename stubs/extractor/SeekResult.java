// Stand-in for the media engine's seek search result (type 0 found at position, -1 target before, -2 after, -3 none).
package extractor;

public final class SeekResult {
    public static final SeekResult NOT_FOUND = new SeekResult(-3, -9223372036854775807L, -1L);
    public final int type;
    public final long time;
    public final long position;

    public SeekResult(int type, long time, long position) {
        this.type = type;
        this.time = time;
        this.position = position;
    }
}
