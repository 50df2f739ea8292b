package talnolor;

import de.talnolor.data.history.SmartLocationKt;

import kotlin.jvm.functions.Function1;

/**
 * Label function for the departure location's title of a connection.
 */
public final class FromLabelFunction implements Function1<Object, Object> {

    public final Connection connection;

    /**
     * @param kind kept for the callers' signature; there is one kind of label only
     */
    public FromLabelFunction(int kind, Connection connection) {
        this.connection = connection;
    }

    @Override
    public Object invoke(Object view) {
        return SmartLocationKt.asSmart(connection.getDeparture().getLocation()).getTitle();
    }
}
