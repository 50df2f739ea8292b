package talnolor;

import android.content.Context;

import de.talnolor.platform.PlatformKit;
import de.talnolor.utils.CurrentPositionResolver;

/**
 * kind picks the job: 0 shows the licence texts for a context, any other value shows the
 * location service error of a position resolver.
 */
public final class ErrorDisplayTask implements Runnable {
    public final int kind;
    public final Object target;

    public ErrorDisplayTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LicenseUtils.showLicenseInfo((Context) target);
                break;
            default:
                CurrentPositionResolver resolver = (CurrentPositionResolver) target;
                // Only a resolver that was told to handle location service errors shows the
                // dialog, and not once it was cancelled.
                if (!resolver.cancelled && resolver.handleLocationServiceError) {
                    PlatformKit.getInstance().showLocationServiceErrorDialog(resolver.activity);
                }
                break;
        }
    }
}
