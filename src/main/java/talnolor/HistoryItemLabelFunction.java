package talnolor;

import android.content.Context;
import android.widget.TextView;

import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.utils.StringUtils;

import kotlin.jvm.functions.Function1;

/**
 * Label function. Kind 0 gives the connection date as nice text, and any other kind gives the
 * arrival location's title. The argument must be a TextView, since its context is used.
 */
public final class HistoryItemLabelFunction implements Function1<Object, Object> {

    public final int kind;
    public final Connection connection;

    public HistoryItemLabelFunction(Connection connection, int kind) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public Object invoke(Object label) {
        switch (kind) {
            case 0: {
                Connection connection = this.connection;
                TextView txtLabel1 = (TextView)label;

                Context context = txtLabel1.getContext();

                // Uses the TextView's context for localized formatting.
                return StringUtils.getNiceDate(context, connection.getDate());
            }
            default: {
                Connection connection = this.connection;
                TextView txtLabel2 = (TextView)label;

                SmartLocation smartLocation = SmartLocationKt.asSmart(connection.getArrival().getLocation());
                return smartLocation.getTitle();
            }
        }
    }
}
