package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A menu item that can provide a strategy for changing its icon
 */
public interface IconizedMenuEntry {

    /**
     * Called by the consuming view to determine the icon resource to be shown next to the entry
     *
     * @param ctx the context of the View, not the instance when the icon strategy was created
     * @return a resource object or null
     */
    @Nullable
    Drawable getIcon(Context ctx);
}
