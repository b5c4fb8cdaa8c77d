package f2;

/**
 * Stand-in for the media engine's load control: whether to load more media and whether enough is
 * buffered to start.
 */
public interface LoadControl {
    boolean keepLoading(exo.LoadState state);

    boolean readyToStart(exo.LoadState state);
}
