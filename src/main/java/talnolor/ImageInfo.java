package talnolor;

import android.graphics.Bitmap;

public final class ImageInfo {
    public String subtitle;
    public String title;
    public Bitmap image;

    public ImageInfo(long j, String str, String str2, Bitmap bitmap) {
        this.title = str;
        this.subtitle = str2;
        this.image = bitmap;
    }
}
