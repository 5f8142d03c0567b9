package io.bidmachine.rendering.internal.repository;

// Maps the two state ordinals to switch case indices.
public abstract class StateOrdinalMap {
   public static final int[] ordinals;

   static {
      // Both writes below need n.g.c(2) to return at least two elements, or indexing throws.
      int[] map = new int[n.g.c(2).length];

      try {
         map[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         map[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      ordinals = map;
   }
}
