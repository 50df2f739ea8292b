package talnolor;

/**
 * Runs the flyout's attribute text reload when invoked and always returns the same shared value.
 */
public final class ReloadAction implements rk0 {
    public final LocationFlyout3 target;

    @Override
    public final Object invoke() {
        target.loadAndShowAttrtext();
        return lk3.a;
    }

    public ReloadAction(LocationFlyout3 locationFlyout3) {
        this.target = locationFlyout3;
    }
}
