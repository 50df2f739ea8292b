package talnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.utils.AppUtils;

/**
 * A page/item of a fragment that builds its own view; tasks for its view are posted to the UI
 * thread.
 */
public abstract class ViewHolderBase {
    public final BaseFragment fragment;

    public ViewHolderBase(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public Context getContext() {
        return fragment.getContext();
    }

    public abstract View createView(ViewGroup viewGroup);

    public abstract void execute(UiTask task);

    /** The view model of this item. */
    public abstract ItemViewModel getViewModel();

    /** Runs the task on the UI thread. */
    public void postUi(Runnable task) {
        AppUtils.runOnUiThread(task);
    }
}
