package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.NonNull;

/**
 * An interface that describes an element that can be rendered onto a menu and contains text string
 * and a custom tint color.
 */
public interface TextualMenuEntry {

    /**
     * Returns the (translated) title of this menu item
     *
     * @param ctx the context associated with the implementing UI component
     * @return the title to be rendered
     */
    @NonNull
    CharSequence getTitle(Context ctx);

    /**
     * Returns the desired text color to be used for rendering this element
     *
     * @return the color to be used
     */
    @NonNull
    ColorStateList getTitleTextColor(Context ctx);

}
