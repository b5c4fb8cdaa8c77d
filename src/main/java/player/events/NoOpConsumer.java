/*
 * Holds an integer kind. When invoked, it casts the given object to PlayerListener and switches on
 * that kind, but each case from 0 to 28 only breaks, so no listener method is called for any kind.
 */
package player.events;

import util.ListenerEvent;

public final class NoOpConsumer implements ListenerEvent {
   public final int kind;

   /**
    * Any int is accepted; a value outside 0 to 28 matches no case and ends the same way as the
    * listed ones.
    */
   public NoOpConsumer(int kind) {
      this.kind = kind;
   }

   @Override
   public final void invoke(Object rawListener) {
      int kind = this.kind;
      // The cast runs before the switch, so an argument that is not a PlayerListener throws
      // ClassCastException even though nothing is called on it.
      PlayerListener listener = (PlayerListener)rawListener;
      switch (kind) {
         case 0: {
            break;
         }
         case 1: {
            break;
         }
         case 2: {
            break;
         }
         case 3: {
            break;
         }
         case 4: {
            break;
         }
         case 5: {
            break;
         }
         case 6: {
            break;
         }
         case 7: {
            break;
         }
         case 8: {
            break;
         }
         case 9: {
            break;
         }
         case 10: {
            break;
         }
         case 11: {
            break;
         }
         case 12: {
            break;
         }
         case 13: {
            break;
         }
         case 14: {
            break;
         }
         case 15: {
            break;
         }
         case 16: {
            break;
         }
         case 17: {
            break;
         }
         case 18: {
            break;
         }
         case 19: {
            break;
         }
         case 20: {
            break;
         }
         case 21: {
            break;
         }
         case 22: {
            break;
         }
         case 23: {
            break;
         }
         case 24: {
            break;
         }
         case 25: {
            break;
         }
         case 26: {
            break;
         }
         case 27: {
            break;
         }
         case 28: {
            break;
         }
      }
   }
}
