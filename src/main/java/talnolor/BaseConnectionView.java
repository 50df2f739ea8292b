/*
 * Holds the views and data that one connection entry needs. The constructor stores the context,
 * connection and request parameters, and looks up the departure and arrival stop-time views and
 * the start and end walk-info texts inside the given parent. Subclasses then fill these views in
 * bind().
 */
package talnolor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.ui.view.StopTimeView;

public abstract class BaseConnectionView {
    public ViewGroup parent;
    public StopTimeView departureView;
    public StopTimeView arrivalView;
    public TextView startWalkInfo;
    public TextView endWalkInfo;
    public Connection connection;
    public Context context;
    public ConnectionRequest reqParams;
    /**
     * Starts as true for every new view.
     */
    public boolean visible = true;

    public BaseConnectionView(Context context, ViewGroup parent, Connection connection,
                              ConnectionRequest reqParams) {
        this.parent = parent;
        this.connection = connection;
        this.context = context;
        this.reqParams = reqParams;
        // The views are looked up only once, here, so the parent must already contain them. An id
        // that is missing from the parent leaves its field null.
        departureView = this.parent.findViewById(R.id.stoptime_departure);
        arrivalView = this.parent.findViewById(R.id.stoptime_arrival);
        startWalkInfo = this.parent.findViewById(R.id.text_connection_walk_infos_start);
        endWalkInfo = this.parent.findViewById(R.id.text_connection_walk_infos_end);
    }

    /**
     * Subclasses fill the views looked up in the constructor from connection and reqParams.
     */
    public abstract void bind();
}
