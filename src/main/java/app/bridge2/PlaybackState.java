/*
 * Immutable pair of play and buffer positions with value equality; two states are equal exactly
 * when both positions match.
 */
package app.bridge2;

import common.Values;
import unnamed.Concat;

public final class PlaybackState {
   public final long playPosition;
   public final long bufferPosition;

   public PlaybackState(long playPosition, long bufferPosition) {
      this.playPosition = playPosition;
      this.bufferPosition = bufferPosition;
   }

   @Override
   public final String toString() {
      return Concat.end(Concat.start("PlaybackState(playPosition=", this.playPosition, ", bufferPosition="), this.bufferPosition, ")");
   }

   @Override
   public final boolean equals(Object other) {
      // Requires the exact class, so objects of any other type, or null, are never equal.
      if (other != null && other.getClass().equals(PlaybackState.class)) {
         if (this != other) {
            PlaybackState state = (PlaybackState) other;
            if (!Values.equal(this.playPosition, state.playPosition) || !Values.equal(this.bufferPosition, state.bufferPosition)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Computes (classHash * 31 + hash(play)) * 31 + hash(buffer), so swapping the two positions
      // normally changes the hash.
      return Values.hash(this.bufferPosition) + (Values.hash(this.playPosition) + PlaybackState.class.hashCode() * 31) * 31;
   }
}
