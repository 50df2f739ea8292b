package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

class ResImageGetter implements Html.ImageGetter {
    public final Context context;

    public ResImageGetter(Context context) {
        this.context = context;
    }

    /**
     * Loads the drawable named by the source parameter and sets its bounds to its intrinsic size.
     *
     * @param source The name of the drawable resource
     * @return The drawable containing the image, or null if none was found
     */
    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = GraphicUtils.getDrawableByName(context, source);

        if (drawable != null) {
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        }

        return drawable;
    }
}
