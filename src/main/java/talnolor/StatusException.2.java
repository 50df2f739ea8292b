/*
 * ApiStatusException subtype built from a Play services API Status.
 */
package talnolor;

import com.google.android.gms.common.api.Status;

public final class StatusException extends ApiStatusException {
    public StatusException(Status status) {
        super(status);
    }
}
