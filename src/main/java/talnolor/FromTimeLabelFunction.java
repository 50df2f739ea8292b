package talnolor;

import android.view.View;

import de.talnolor.utils.StringUtils;

import kotlin.jvm.functions.Function1;

/**
 * Label function for the departure time of a connection, formatted like the arrival time of the
 * same row.
 */
public final class FromTimeLabelFunction implements Function1<Object, Object> {

    public final View itemView;
    public final Connection connection;

    /**
     * @param kind kept for the callers' signature; there is one kind of label only
     */
    public FromTimeLabelFunction(int kind, View itemView, Connection connection) {
        this.itemView = itemView;
        this.connection = connection;
    }

    @Override
    public Object invoke(Object view) {
        return StringUtils.getStopTime(itemView.getContext(), connection.getSection(0).getDepartureStop().getDepartureTime(), true);
    }
}
