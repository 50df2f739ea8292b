package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that toggles an external empty view whenever the adapter reports changes.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {

    public boolean empty;
    @Nullable
    public View emptyView;
    public boolean hideWhenEmpty = true;
    public boolean emptyViewEnabled = true;

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the view to show represent the empty state in case no items are available to show.
     *
     * @param emptyView the empty view to show or {@code null} to clear the view.
     */
    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Defines whether to hide this view when the adapter data is empty.
     * The empty view is setup via {@link #setEmptyView(View)}.
     *
     * @param hide {@code true} to hide this view when the adapter data is empty,
     *             {@code false} to keep it visible.
     */
    public void setHideRecyclerViewWhenEmpty(boolean hide) {
        this.hideWhenEmpty = hide;
    }

    /**
     * Sets whether the empty view is enabled.
     * <p>
     * Only when enabled and when the adapter data is empty, the {@link #emptyView} will be shown.
     *
     * @param enabled {@code true} to enable, {@code false} to disable.
     */
    public void setEmptyViewEnabled(boolean enabled) {
        if (this.emptyViewEnabled != enabled) {
            this.emptyViewEnabled = enabled;
            if (emptyView != null) {
                updateEmptyView();
            }
        }
    }

    /**
     * emptyView is dereferenced without a null check, so it must be set before this runs; the
     * observer and setEmptyViewEnabled check this.
     */
    public final void updateEmptyView() {
        if (emptyViewEnabled && empty) {
            emptyView.setVisibility(View.VISIBLE);
            // When hideWhenEmpty is false, the list stays at whatever visibility it already had.
            if (hideWhenEmpty) {
                setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the empty state on the generic onChanged and on the item-range insertions and
     * removals (a ListAdapter's submitList sends only these).
     */
    public final AdapterDataObserver emptyViewObserver = new AdapterDataObserver() {
        @Override
        public final void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                empty = (adapter.getItemCount() == 0);
                updateEmptyView();
            }
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(emptyViewObserver);
            } catch (IllegalStateException ignored) {
                // The previous adapter was not registered with this observer.
            }
        }
        super.setAdapter(adapter);
        // The previous adapter is unregistered above.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyViewObserver);
        }
        // Runs at once so the empty state is right for the new adapter; a null adapter leaves the
        // old state unchanged.
        emptyViewObserver.onChanged();
    }

}
