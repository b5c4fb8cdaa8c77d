/*
 * Fills, once at class load, a table indexed by PlayerType ordinal: SS gives 1, DASH 2, HLS 3, all
 * others 0.
 */
package app.bridge2;

// Maps PlayerType ordinals to switch case indices.
public abstract class PlayerTypeSwitchMap {
   public static final int[] $SwitchMap$player$PlayerType = new int[PlayerType.values().length];

   static {
      // Each assignment is guarded separately, so a missing constant leaves its slot at 0 instead
      // of failing class initialization.
      try {
         $SwitchMap$player$PlayerType[PlayerType.SS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$player$PlayerType[PlayerType.DASH.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$player$PlayerType[PlayerType.HLS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

   }
}
