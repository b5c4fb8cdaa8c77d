package player.events;

import util.ListenerEvent;

public final class ListenerEventConsumer implements ListenerEvent {
   public final long second;
   public final long first;

   public ListenerEventConsumer(EventCollector speed, String entryVideoUris, long startPositionUs, long endPositionUs) {
      this.first = startPositionUs;
      this.second = endPositionUs;
   }

   @Override
   public final void invoke(Object rawListener) {
      PlayerListener l = (PlayerListener)rawListener;
      // The end position is passed as currentPosition and the start position as duration.
      l.onPositionChange(this.second,this.first);
   }
}
