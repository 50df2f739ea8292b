/*
 * A single function object whose kind picks one of two actions. Kind 0 runs the abo sync job for
 * the stored DAO and id, suspending on the continuation passed to invoke. Any other kind formats
 * the connection's departure time as stop-time text, using the item view's context.
 */
package talnolor;

import kotlin.jvm.functions.Function1;
import android.widget.TextView;

import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.utils.StringUtils;
import kotlin.coroutines.Continuation;
import talnolor.PushAboRepository.AboSyncJob;

public final class ConnectionLambda implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public ConnectionLambda(int kind, Object owner, Object arg)

    {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object object) {

        switch (kind) {
            case 0: {
                PushAboDaoImpl this_runBlocking = (PushAboDaoImpl) owner;
                String id = (String) arg;
                Continuation continuation = (Continuation) object;

                return AboSyncJob.INSTANCE.syncAbos(this_runBlocking, id, continuation);
            }
            // Every nonzero kind lands here; the owner and arg casts throw ClassCastException if
            // the object was built with other types.
            default: {
                ConnectionHistoryItemView this_applyScope = (ConnectionHistoryItemView) owner;
                Connection connection = (Connection) arg;
                TextView textView = (TextView) object;
                return StringUtils.getStopTime(this_applyScope.getContext(), connection.getDepartureStop().getDepartureTime(), true);
            }
        }
    }
}
