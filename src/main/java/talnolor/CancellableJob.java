/*
 * A CameraJob that can also report the CancellationException behind its cancellation.
 */
package talnolor;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends CameraJob {
    CancellationException getCancellationException();
}
