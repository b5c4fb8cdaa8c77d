/*
 * Ignores the key and returns the size of the entries collection in its map field, plus one.
 */
package app.bridge2;

import java.util.function.Function;

public final class CounterFunction implements Function {
   public final k4.w_2 map;

   public CounterFunction(k4.w_2 map) {
      this.map = map;
   }

   @Override
   public final Object apply(Object key) {
      return this.map.entries.size() + 1;
   }
}
