/*
 * CancellationException subclass that only passes its message to the parent.
 */
package talnolor;

import java.util.concurrent.CancellationException;

public final class RequestCancelledException extends CancellationException {
    public RequestCancelledException(String msg) {
        super(msg);
    }
}
