/*
 * Swipe handler on the station table that resets the request options to start, request time and
 * direction. It then shows a short snackbar whose undo action receives the options as they were
 * before the swipe.
 */
package talnolor;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.spf.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.utils.material.SnackbarUtils;

public final class UndoDeleteListener implements HorizontalSwipeLayout.OnSwipeListener {
    public final StationTableFragment host;

    @Override
    public final void onSwipe(HorizontalSwipeLayout horizontalSwipeLayout) {
        StationTableFragment host = this.host;
        // The options are captured before they are replaced, so the undo action gets the previous
        // settings.
        RequestOptions requestParams = host.getRequestOptions().getRequestParams();
        DepartureRequestOptions configHolder = host.getRequestOptions();
        RequestOptions params = configHolder.getRequestParams();
        // The new RequestOptions gets only start, request time and departure direction from the
        // old ones.
        configHolder.setRequestParams(new RequestOptions(params.start, params.requestTime, params.isDeparture));
        // A duration of -1 is Snackbar.LENGTH_SHORT.
        Snackbar createSnackbar = SnackbarUtils.createSnackbar(host.getRootView(), host.getResources().getText(R.string.haf_undo_delete_option), -1);
        createSnackbar.setAction(R.string.haf_undo, new ActionClickListener3(3, host, requestParams));
        createSnackbar.show();
    }

    public UndoDeleteListener(StationTableFragment host) {
        this.host = host;
    }
}
