/*
 * Shows the My Train screen. An empty-state layout is inflated once and reused, and its train
 * search button is wired to an IndexedClickListener with index 28 and this fragment.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.spf.R;

public class MyTrainFragment extends BaseFragment implements MyTrainFragmentListener {
    public static final int MODE_NONE = 0;
    public ViewGroup containerView;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The title and default menu actions are set on attach, before any view is created.
        setTitle(getString(R.string.haf_nav_title_mytrain));
        defaultMenuActions = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in containerView, so later calls return the same view and skip
        // both the inflation and the click wiring.
        if (containerView == null) {
            containerView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_mytrain_empty, container, false);

            final View callTrainSearch = containerView.findViewById(R.id.mytrain_call_trainsearch);
            // If the layout has no train search button, the lookup returns null and no listener is
            // set.
            if (callTrainSearch != null) {
                callTrainSearch.setOnClickListener(new IndexedClickListener(28, this));
            }
        }

        return containerView;
    }
}
