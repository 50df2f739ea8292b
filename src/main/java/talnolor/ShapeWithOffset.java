/*
 * Wraps a RectMeasure and adds a fixed offset to its measure, never going below zero.
 */
package talnolor;

import android.graphics.RectF;

import java.util.Arrays;

public final class ShapeWithOffset implements RectMeasure {
   public final RectMeasure shape;
   public final float offset;

   public ShapeWithOffset(float offset, RectMeasure shape) {
      float totalOffset = offset;
      RectMeasure inner = shape;

      // nested offsets are flattened into a single wrapper
      while(inner instanceof ShapeWithOffset) {
         ShapeWithOffset wrapped = (ShapeWithOffset)inner;
         inner = wrapped.shape;
         totalOffset += wrapped.offset;
      }

      this.shape = inner;
      this.offset = totalOffset;
   }

   @Override
   public final float measure(RectF bounds) {
      // Clamped after adding: an inner measure of 4 with offset -6 gives 0, not -2.
      return Math.max(0.0F, this.shape.measure(bounds) + this.offset);
   }

   @Override
   public final boolean equals(Object object) {
      boolean equal = true;
      if(this == object) {
         equal = true;
      } else if(!(object instanceof ShapeWithOffset)) {
         equal = false;
      } else {
         ShapeWithOffset other = (ShapeWithOffset)object;
         // Compares the flattened shape and total offset, so wrappers built from different
         // nestings with the same sum are equal; hashCode uses the same pair.
         if(!this.shape.equals(other.shape) || this.offset != other.offset) {
            equal = false;
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.shape, Float.valueOf(this.offset)});
   }
}
