/*
 * Keeps a set of soft references to bitmaps. The set is synchronized so that several threads can
 * add to it and remove from it.
 */
package talnolor;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BitmapPool {
    public final Set<SoftReference<Bitmap>> bitmapRefs = Collections.synchronizedSet(new HashSet<>());
}
