package player.engine;

import decoding.DecoderStats;

/**
 * Stand-in for the media engine's decoder counters; renderers update them under the object's
 * lock.
 */
public final class DecoderCounters extends DecoderStats {
}
