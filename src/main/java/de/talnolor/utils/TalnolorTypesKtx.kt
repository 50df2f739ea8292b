/*
 * Converts a possibly null StyledProductIcon into a drawable or map resource through
 * ProductResourceProvider.
 */
package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import de.talnolor.data.StyledProductIcon

fun StyledProductIcon?.asProductDrawable(context: Context): Drawable? {
    // A null receiver gives a null icon key, which is still passed on.
    val iconKey = this?.iconResource
    return ProductResourceProvider(context, iconKey).getDrawable()
}

fun StyledProductIcon?.asProductMapDrawableResId(context: Context): Int {
    val iconKey = this?.iconResource
    return ProductResourceProvider(context, iconKey).getMapDrawableResourceId()
}
