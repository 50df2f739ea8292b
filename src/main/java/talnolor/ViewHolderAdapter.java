/*
 * RecyclerView adapter base that inflates the same layout resource for every item. It hands each
 * position and its root view to the subclass's bindItemView, and subclasses still supply the item
 * count.
 */
package talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewHolderAdapter extends RecyclerView.Adapter {
    public final int layoutRes;

    public WeakReference<LifecycleOwner> holderRef = new WeakReference<>(null);

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ViewHolderAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public abstract void bindItemView(int index, View view);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder, which is final, only ever creates
        // ItemViewHolder.
        bindItemView(position, ((ItemViewHolder)viewHolder).itemView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params resolve, but attachToRoot is false because
        // RecyclerView adds item views itself.
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false));
    }

}
