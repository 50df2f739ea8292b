/*
 * Holds a title, a subtitle and a bitmap in public, non-final fields, which the constructor fills
 * and callers may change later.
 */
package talnolor;

import android.graphics.Bitmap;

public final class ImageInfo {
    public String subtitle;
    public String title;
    public Bitmap image;

    public ImageInfo(long j, String title, String subtitle, Bitmap bitmap) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = bitmap;
    }
}
