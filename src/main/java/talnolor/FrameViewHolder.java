/*
 * RecyclerView holder that uses a FrameLayout as its item view and exposes a static viewType that
 * is always 0.
 */
package talnolor;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType;

    static {
        viewType = 0;
    }

    public FrameViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
    }
}
