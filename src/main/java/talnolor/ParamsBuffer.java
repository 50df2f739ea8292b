/*
 * Fixed-size buffer of parameter values with a parallel array of value handlers, both sized by the
 * constructor's length, plus a position cursor.
 */
package talnolor;

public final class ParamsBuffer {
    public int position;
    public final CoroutineContext2 owner;
    public final Object[] values;
    public final ValueHandler<Object>[] typeAdapters;

    public ParamsBuffer(CoroutineContext2 owner, int length) {
        this.owner = owner;
        this.values = new Object[length];
        this.typeAdapters = new ValueHandler[length];
    }
}
