/*
 * Holds a media load item and its decoder stats and delivers them to a PlayerListener as either a
 * load error or a load completion. Which one is decided by the constructor that built the object.
 */
package player.events;

import decoding.DecoderStats;

import source.MediaLoadItem;

import util.ListenerEvent;

public final class PlayerEventConsumer implements ListenerEvent {
   public final int kind;
   public final MediaLoadItem target;
   public final DecoderStats extra;

   /**
    * The three-argument form sets kind 0, which invoke routes to onMediaLoadError.
    */
   public PlayerEventConsumer(EventTime eventTime, MediaLoadItem item, DecoderStats stats) {
      this.kind = 0;
      this.target = item;
      this.extra = stats;
   }

   @Override
   public final void invoke(Object rawListener) {
      switch (this.kind) {
         case 0: {
            PlayerListener listener = (PlayerListener)rawListener;
            listener.onMediaLoadError(this.target, this.extra);
            break;
         }
         // Any kind other than 0 reports onMediaLoadCompleted; only the four-argument constructor
         // sets such a kind (1).
         default: {
            PlayerListener listener = (PlayerListener)rawListener;
            listener.onMediaLoadCompleted(this.target, this.extra);
         }
      }
   }

   /**
    * The trailing int is never read; it only tells this overload apart so that kind becomes 1.
    */
   public PlayerEventConsumer(EventTime eventTime, MediaLoadItem item, DecoderStats stats, int ignored) {
      this.kind = 1;
      this.target = item;
      this.extra = stats;
   }
}
