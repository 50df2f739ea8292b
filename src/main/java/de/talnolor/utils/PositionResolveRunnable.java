/*
 * Resolves the current position off the UI thread and hands the result to the resolver on the UI
 * thread, or falls back to a location permission request. Kind 0 is the listener path and hides
 * the wait dialog first. Any other kind is the resolver path, which must handle a missing
 * positioning source. The constructor takes target, positioning, kind, unlike
 * DelayedTaskRunnable's kind-first order.
 */
package de.talnolor.utils;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;

import talnolor.DelegatingCallback;
import talnolor.PermissionRequest;
import talnolor.TaggedRunnable;

public final class PositionResolveRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final GeoPositioning positioning;

    public PositionResolveRunnable(Object target, GeoPositioning positioning, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.positioning = positioning;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CurrentPositionResolver.MyLocationServiceListener self = (CurrentPositionResolver.MyLocationServiceListener) target;
                GeoPositioning positioning = this.positioning;
                Location myLocation = CurrentPositionResolver.resolveLocation(self.resolver.activity, positioning);
                // The dialog is hidden before the result is posted; the resolver path below never
                // touches the dialog.
                self.resolver.hideWaitDialog();
                AppUtils.runOnUiThread(new TaggedRunnable(0x13, self.resolver, myLocation));
            }
            break;
            default: {
                CurrentPositionResolver self = (CurrentPositionResolver) target;
                GeoPositioning positioning = this.positioning;
                // A null positioning cannot be resolved, so permission is asked for instead. Its
                // DelegatingCallback points back at the resolver, so the flow can continue after a
                // grant.
                if (self.cancelled || positioning == null) {
                    PermissionRequest request = new PermissionRequest(
                            self.permissionLauncher,
                            new LocationPermissionChecker(self.activity),
                            self.resultCallback,
                            new DelegatingCallback(0x16, self)
                    );
                    // The request object is built even when cancelled, but it is launched only for
                    // a live resolver. The launch is tied to the activity's lifecycle.
                    if (!self.cancelled) {
                        request.requestWithLifecycle(self.activity);
                    }
                } else {
                    Location myLocation = CurrentPositionResolver.resolveLocation(self.activity, positioning);
                    AppUtils.runOnUiThread(new TaggedRunnable(0x13, self, myLocation));
                }
            }
            break;
        }
    }
}
