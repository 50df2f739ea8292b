/*
 * Supplies one shared request whose listener ignores every callback. getInstance creates it on
 * first use. The overridden addConstraint, setInterval and setTimeout return this without storing
 * anything, so builder calls cannot add constraints or move interval and timeout from their
 * defaults of zero.
 */
package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;

public final class NoOpLocationServiceRequest extends LocationServiceRequest {

    public NoOpLocationServiceRequest(NoOpLocationServiceListener fakeListener) {
        super(fakeListener);
    }

    public static NoOpLocationServiceRequest instance;

    public static LocationServiceRequest getInstance() {
        if (NoOpLocationServiceRequest.instance == null) {
            NoOpLocationServiceListener fakeListener = new NoOpLocationServiceListener();
            NoOpLocationServiceRequest.instance = new NoOpLocationServiceRequest(fakeListener);
        }

        return NoOpLocationServiceRequest.instance;
    }

    @Override
    public final LocationServiceRequest addConstraint(LocationServiceRequest.Constraint c) {
        // Because no constraint is stored here, the inherited matches loops over an empty list and
        // accepts any position.
        return this;
    }

    @Override
    public final LocationServiceRequest setInterval(int interval) {
        return this;
    }

    @Override
    public final LocationServiceRequest setTimeout(long timeout) {
        return this;
    }

    public static final class NoOpLocationServiceListener implements ILocationServiceListener {
        @Override
        public final void onError(ErrorType error) {

        }

        @Override
        public final void onLocationFound(GeoPositioning location) {

        }

        @Override
        public final void onTimeout() {

        }
    }
}
