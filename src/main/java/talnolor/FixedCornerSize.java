/*
 * Corner size that ignores the bounds and always reports the value given at construction.
 */
package talnolor;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

/**
 * Implementation of {@link CornerSize} that holds the corner size fixed.
 */
public final class FixedCornerSize implements CornerSize {
  public final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    return size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FixedCornerSize)) {
      return false;
    }
    FixedCornerSize that = (FixedCornerSize) o;
    // Plain float == comparison: equal sizes match, and an instance holding NaN is unequal to
    // every other instance.
    return size == that.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {size});
  }
}
