/*
 * Buffering policy that defers to the inherited rules unless the shared options are marked closed
 * (standby). In standby it keeps loading only while under 3 s buffered and under 4194304 target
 * bytes, and reports ready to start at 0.5 s buffered or at that byte bound. Because
 * options.closed is read on every call, flipping the flag switches policies without a new
 * instance.
 */
package app.bridge2;

import exo.BufferPolicy;
import exo.LoadState;

import java.util.HashMap;

public final class StandbyLoadControl extends BufferPolicy {
    public final PlayerSnapshot options;

    public StandbyLoadControl(PlayerSnapshot options) {
        this.options = options;
    }

    @Override
    public final boolean keepLoading(LoadState parameters) {
        if (!this.options.closed) {
            return super.keepLoading(parameters);
        }
        long bufferedDurationUs = parameters.bufferedDurationUs;
        HashMap empty = new HashMap();
        // Both limits must hold, e.g. 2 s buffered with 5000000 target bytes stops loading.
        return bufferedDurationUs < 3000000 && targetBytes(parameters.selections) < 4194304;
    }

    @Override
    public final boolean readyToStart(LoadState parameters) {
        if (!this.options.closed) {
            return super.readyToStart(parameters);
        }
        HashMap empty = new HashMap();
        // Either condition is enough, so a load halted by the byte cap is still reported ready to
        // start.
        return parameters.bufferedDurationUs >= 500000 || targetBytes(parameters.selections) >= 4194304;
    }
}
