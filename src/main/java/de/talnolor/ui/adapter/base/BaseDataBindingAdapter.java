package de.talnolor.ui.adapter.base;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.talnolor.proguard.Keep;

/**
 * RecyclerView adapter whose view type is the item layout id, so each layout is inflated through
 * data binding and bound to the item at its position.
 */
@Keep
public abstract class BaseDataBindingAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Every holder comes from createBindingViewHolder, so this cast holds unless that method
        // is overridden to return another type.
        bindViewHolder((BindingViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, @LayoutRes int i) {
        return createBindingViewHolder(viewGroup, i);
    }

    public BindingViewHolder createBindingViewHolder(ViewGroup viewGroup, @LayoutRes int i) {
        // The last argument false leaves the view detached; the RecyclerView attaches it itself.
        ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), i, viewGroup, false);
        return new BindingViewHolder(dataBinding);
    }

    public void bindViewHolder(BindingViewHolder holder, int position) {
        Object item = getItem(position);
        // Set on each bind so LiveData inside the binding follows the given owner; with the
        // default null owner, LiveData in the binding is not observed.
        holder.binding.setLifecycleOwner(getLifecycleOwner());
        holder.bind(item);
    }

    /**
     * Overrides the baseclass getItemViewType to get the specific layoutId.
     * @param position the item position
     * @return The layout of the item at the given position
     */
    @Override
    public final int getItemViewType(int position) {
        // Final so that view types always stay layout ids, which onCreateViewHolder inflates
        // directly.
        return getItemLayout(position);
    }

    /**
     * @return the lifecycle owner for the bindings, or null.
     */
    @Nullable
    protected LifecycleOwner getLifecycleOwner() {
        return null;
    }

    /**
     * Implemented to get the item at a position.
     * @param position the item position
     * @return Object, which should be the datamodel at the given position
     */
    protected abstract Object getItem(int position);

    /**
     * Implemented to get the layout of the item at a position.
     * @param position the item position
     * @return Layout of the item at the given position.
     */
    protected abstract @LayoutRes
    int getItemLayout(int position);
}
