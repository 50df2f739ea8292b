package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import de.talnolor.utils.AttributeResourceProvider;

/**
 * Resolves the attribute key in an html {@code <img src='key'>} to the attribute's icon, at its intrinsic size.
 */
public class AttributeImageGetter implements Html.ImageGetter {
    private final Context context;

    public AttributeImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = new AttributeResourceProvider(context, source).getDrawable();
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
