/*
 * Groups four lookup structures for views, all empty at creation: by integer id, by string name,
 * as a set, and a ViewInfo record per view.
 */
package talnolor;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolderCache {
    public final SparseArray<View> viewsById = new SparseArray<>();
    public final SimpleMap<String, View> namedViews = new SimpleMap<>();
    public final ViewSet<View> views = new ViewSet<>();
    public final SimpleMap<View, ViewInfo> viewInfos = new SimpleMap<>();
}
