/*
 * Kotlin no-argument function that calls loadAndShowAttrtext on the given flyout and returns Unit,
 * so it can be passed wherever such a function is expected.
 */
package talnolor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadAction implements Function0 {
    public final MobilityMapLocationFlyout target;

    @Override
    public final Object invoke() {
        target.loadAndShowAttrtext();
        return Unit.INSTANCE;
    }

    public ReloadAction(MobilityMapLocationFlyout flyout) {
        this.target = flyout;
    }
}
