/*
 * Event carrying a non-null player state, equal to another event of the same class exactly when
 * their states are equal.
 */
package app.bridge2;

import checks.ArgChecks;
import common.Values;

public final class PlaybackStateChangeEvent extends PlayerEvent {
   public final PlayerState state;

   public PlaybackStateChangeEvent(PlayerState state) {
      // Rejects null so the state field is always set.
      ArgChecks.requireNotNull(state, "state");
      this.state = state;
   }

   @Override
   public final String toString() {
      return "PlaybackStateChangeEvent(state=" + this.state + ")";
   }

   @Override
   public final boolean equals(Object other) {
      if (other != null && other.getClass().equals(PlaybackStateChangeEvent.class)) {
         if (this == other) {
            return true;
         } else {
            PlaybackStateChangeEvent event = (PlaybackStateChangeEvent) other;
            return Values.equal(this.state, event.state);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Mixes the class hash with the state's hash, matching the state-only comparison in equals.
      return PlaybackStateChangeEvent.class.hashCode() * 31 + Values.hash(this.state);
   }
}
