package app.bridge2;

import messaging.CallChannel;
import messaging.Messenger;
import streams.EventStream;

/**
 * The per-player channels registerPlayer sets up, kept so clearBinding can unhook them: the
 * diagnostics channel, the first-frame stream and the messenger the per-player API uses with the
 * player id as suffix.
 */
public final class SurfaceBinding {
    public final BasePlayer owner;
    public final CallChannel channel;
    public final EventStream session;
    public final Messenger messenger;
    public final String suffix;

    public SurfaceBinding(BasePlayer owner, CallChannel channel, EventStream session, Messenger messenger, String suffix) {
        this.owner = owner;
        this.channel = channel;
        this.session = session;
        this.messenger = messenger;
        this.suffix = suffix;
    }
}
