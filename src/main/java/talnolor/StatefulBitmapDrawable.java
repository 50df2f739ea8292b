/*
 * A BitmapDrawable that stores whatever state array it is given and reports that array back. It
 * counts as stateful only while the array is not empty. hasNegativeState checks any stateful
 * drawable for a state entry of -1.
 */
package talnolor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class StatefulBitmapDrawable extends BitmapDrawable {
    public int[] stateSet = new int[0];

    public StatefulBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public static boolean hasNegativeState(Drawable drawable) {
        if (drawable.isStateful()) {
            for (int i : drawable.getState()) {
                if (i == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int[] getState() {
        return this.stateSet;
    }

    @Override
    public final boolean isStateful() {
        return this.stateSet.length > 0;
    }

    @Override
    public final boolean setState(int[] iArr) {
        // Keeps the caller's array itself, so later changes to it show up in getState. It always
        // reports a change.
        this.stateSet = iArr;
        return true;
    }
}
