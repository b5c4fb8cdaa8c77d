package player.events;

import util.ListenerEvent;

public final class ListenerEventConsumer implements ListenerEvent {
   public final long second;
   public final long first;
   public final String name;

   public ListenerEventConsumer(EventTime speed, String entryVideoUris, long startPositionUs, long endPositionUs) {
      this.first = startPositionUs;
      this.name = entryVideoUris;
      this.second = endPositionUs;
   }

   @Override
   public final void invoke(Object rawListener) {
      PlayerListener l = (PlayerListener)rawListener;
      l.onDecoderCreated(this.first, this.second, this.name);
   }
}
