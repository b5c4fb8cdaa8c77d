package v2;

/**
 * Stand-in for the media engine's media source event listener: z = the downstream format changed.
 */
public interface h0_2 {
    void z(int windowIndex, source.MediaPeriodId mediaPeriodId, s2.g_2 mediaLoadData);
}
