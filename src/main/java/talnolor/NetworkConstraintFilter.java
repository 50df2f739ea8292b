/*
 * Constraint controller for work that needs a connected network. It applies only to work specs
 * whose network requirement is CONNECTED. Such work counts as constrained unless the tracked state
 * is both connected and validated, so a connected but unvalidated network still blocks it.
 */
package talnolor;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.constraints.NetworkState;

public final class NetworkConstraintFilter extends WorkConstraintController {
    public NetworkConstraintFilter(Context context, WorkExecutor workExecutor) {
        super((NetworkTracker) TrackerRegistry.getInstance(context, workExecutor).networkTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.a == NetworkRequirement.CONNECTED;
    }

    @Override
    public final boolean isConstrained(Object obj) {
        NetworkState state = (NetworkState) obj;
        return !state.connected || !state.validated;
    }
}
