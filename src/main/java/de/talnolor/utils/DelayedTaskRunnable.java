/*
 * Runs one of two deferred jobs picked by kind, casting target to the type that job needs. Kind 0
 * waits a second and then swaps in a new location request. Any other kind refreshes a PerlUpdater
 * and posts a follow-up task for it.
 */
package de.talnolor.utils;

import de.talnolor.positioning.request.LocationServiceRequest;

import talnolor.RefreshOrUpdateTask;

public final class DelayedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTaskRunnable(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final CurrentPositionResolver.MyLocationServiceListener self = (CurrentPositionResolver.MyLocationServiceListener) target;

                // An interruption only cuts the wait short; the cancel check below still runs.
                try {
                    // wait briefly before requesting the location again
                    Thread.sleep(1000);
                } catch (InterruptedException exc) {
                }

                // The check comes after the wait, so a cancel during that second stops the new
                // request with its 10000 ms timeout.
                if (!self.resolver.cancelled) {
                    LocationServiceRequest req = new LocationServiceRequest(self)
                            .setTimeout(10000);
                    self.resolver.replaceLocationRequest(req);
                }
            }
            break;
            default: {
                // Any kind other than 0 lands here, so target must then be a PerlUpdater.
                PerlUpdater updater = (PerlUpdater) target;
                updater.update();
                updater.handler.postDelayed(new RefreshOrUpdateTask(1, updater), 800);
            }
            break;
        }
    }
}
