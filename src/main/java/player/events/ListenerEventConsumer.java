/*
 * Holds one decoder-created notification. When invoked, it casts the given object to
 * PlayerListener and forwards the stored timestamp, elapsed time and decoder name to
 * onDecoderCreated.
 */
package player.events;

import util.ListenerEvent;

public final class ListenerEventConsumer implements ListenerEvent {
   public final long second;
   public final long first;
   public final String name;

   public ListenerEventConsumer(EventTime eventTime, String decoderName, long timestampMs, long elapsedMs) {
      // first holds the timestamp and second the elapsed time, which is the argument order invoke
      // passes to onDecoderCreated.
      this.first = timestampMs;
      this.name = decoderName;
      this.second = elapsedMs;
   }

   @Override
   public final void invoke(Object rawListener) {
      PlayerListener listener = (PlayerListener)rawListener;
      listener.onDecoderCreated(this.first, this.second, this.name);
   }
}
