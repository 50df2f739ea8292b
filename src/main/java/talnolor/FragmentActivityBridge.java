/*
 * Adapts a BaseFragment to two callback interfaces. Activity lookups go to requireActivity(), and
 * each result passed to accept is cast to a Map and handed to the fragment's permissions handler.
 */
package talnolor;

import android.app.Activity;

import de.talnolor.app.menu.actions.ShowTicketsMenuAction;

import java.util.Map;

public final class FragmentActivityBridge
        implements ShowTicketsMenuAction.ActivityProvider, ResultCallback {

    public final BaseFragment fragment;

    public FragmentActivityBridge(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Activity getActivity() {
        return fragment.requireActivity();
    }

    @Override
    public final void accept(Object result) {
        fragment.onPermissionsResult((Map) result);
    }

}
