/*
 * Puts a list of fixed views in front of the rows of a wrapped RecyclerView adapter, whose own
 * positions start at 0. Positions 0 to headerViews.size()-1 are served here. Every later position
 * goes to the inner adapter minus the header count, and every change the inner adapter reports is
 * forwarded plus that count. The count is read anew on each call, and changing headerViews sends
 * no notification of its own.
 */
package talnolor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows fixed header views above the items of another adapter. View types of the header rows are
 * negative, so they never clash with the inner adapter's types.
 */
public final class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<View> headerViews = new ArrayList<>();
    private final RecyclerView.Adapter<VH> inner;

    public HeaderFooterAdapter(RecyclerView.Adapter<VH> inner) {
        this.inner = inner;
        // Changes of the inner adapter are passed on shifted by the number of headers.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    // A range move is forwarded as single moves, one per item, each shifted by the
                    // header count. With 2 headers, moving 3 items from 0 to 5 sends 2→7, 3→8 and
                    // 4→9.
                    notifyItemMoved(fromPosition + headerViews.size() + i, toPosition + headerViews.size() + i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Header 0 gets type -1 and header 1 gets -2. onCreateViewHolder checks only the sign,
            // so any negative type gets an empty FrameLayout holder.
            return -1 - position;
        }
        return inner.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Each header sits in its own holder; it is taken out of any earlier parent first.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            FrameLayout container = (FrameLayout) holder.itemView;
            View header = headerViews.get(position);
            // Nothing is done when the header already sits in this container. Otherwise the header
            // is detached from its former parent, since an Android view can have only one parent
            // and addView would throw. It then replaces whatever header this recycled container
            // held before.
            if (header.getParent() != container) {
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                container.removeAllViews();
                container.addView(header);
            }
            return;
        }
        // The unchecked cast holds because positions past the headers have non-negative types, and
        // their holders are made by inner.onCreateViewHolder.
        inner.onBindViewHolder((VH) holder, position - headerViews.size());
    }
}
