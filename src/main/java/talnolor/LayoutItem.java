/*
 * Inflates its layout resource the first time createView is called and returns that same View on
 * every later call, even for a different parent. Its view model is one fixed ViewHolderState.
 * execute runs each task synchronously on the calling thread.
 */
package talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutItem extends ViewHolderBase {
    public View cachedView;
    public final ViewHolderState holder = new ViewHolderState();
    public final int layoutRes;

    public LayoutItem(BaseFragment baseFragment, int i) {
        super(baseFragment);
        this.layoutRes = i;
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        if (this.cachedView == null) {
            // Passing false means the inflated view is not attached to viewGroup; the parent's
            // layout params are only used for measuring.
            this.cachedView = LayoutInflater.from(getContext()).inflate(this.layoutRes, viewGroup, false);
        }
        return this.cachedView;
    }

    @Override
    public final ItemViewModel getViewModel() {
        return this.holder;
    }

    @Override
    public void execute(UiTask task) {
        task.run();
    }
}
