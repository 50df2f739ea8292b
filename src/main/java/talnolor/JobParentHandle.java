/*
 * Disposable handle exposing its parent CameraJob and a childCancelled callback that takes the
 * cause and returns a boolean.
 */
package talnolor;

import kotlinx.coroutines.DisposableHandle;

public interface JobParentHandle extends DisposableHandle {
    boolean childCancelled(Throwable cause);

    CameraJob getParent();
}
