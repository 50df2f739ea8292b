/*
 * Exception carrying a Status, with a message made of status.f, a colon, and status.g.
 */
package talnolor;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {

    @Deprecated
    public final Status status;

    public StatusException(Status status) {
        super(status.f + ": " + (status.g == null ? "" : status.g));
        this.status = status;
    }
}
