// Stand-in for a track-selection library's request that holds its owner weakly in a holder.
package tracks;

public final class TrackRequest {
    public final Holder holder = new Holder();

    public static final class Holder {
        public Object target;
    }
}
