package talnolor;

import android.view.View;

/**
 * Wraps any items view in a ViewHolder.
 */
public final class ViewHolderWrapper extends ItemViewHolder {

    public ViewHolderWrapper(final View item) {
        super(item);
    }
}
