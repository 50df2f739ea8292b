package talnolor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Called when the flyout of a tapped map coordinate is hidden (see MapScreen.fetchPoint). The
 * coordinate was never selected, so there is nothing to undo.
 */
public final class CoordinateFlyoutHideCallback implements Function0<Unit> {
    public static final CoordinateFlyoutHideCallback INSTANCE = new CoordinateFlyoutHideCallback();

    private CoordinateFlyoutHideCallback() {
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
