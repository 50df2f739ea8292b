package talnolor;

import java.io.Serializable;

/**
 * A restriction to the stops from index {@code fromIndex} to {@code toIndex} of a journey,
 * optionally only on some days.
 */
public final class StopRange implements Restriction, Serializable {

    private static final long serialVersionUID = 1L;

    private final int fromIndex;
    private final int toIndex;
    private final OperationDay operationDays;

    public StopRange(int fromIndex, int toIndex, OperationDay operationDays) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.operationDays = operationDays;
    }

    @Override
    public int getFromIndex() {
        return fromIndex;
    }

    @Override
    public int getToIndex() {
        return toIndex;
    }

    @Override
    public OperationDay getOperationDays() {
        return operationDays;
    }
}
