package talnolor;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

/**
 * kind 0 treats target as a FragmentActivity. Any other kind treats it as a fragment manager and the
 * result as ModeChangeInfo.
 */
public final class ActionConsumer implements ResultCallback {

    public final int kind;
    public final Object target;

    public ActionConsumer(int index, Object value) {
        kind = index;
        target = value;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                FragmentActivity activity = (FragmentActivity) target;
                object = (Intent) object;
                // Only marks the fragment state as not saved.
                activity.fragmentController.noteStateNotSaved();
                return;
            default:
        }
        androidx.fragment.app.p fragmentManager = (androidx.fragment.app.p) target;
        ModeChangeInfo result = (ModeChangeInfo) object;
        if (fragmentManager.L()) {
            fragmentManager.m(result.active, false);
        }
    }
}
