/*
 * Saved-state callback for an AppCompatActivity. When invoked, it prepares the activity's
 * delegate, consumes the restored state stored under the "androidx:appcompat" key, and then
 * creates the delegate.
 */
package talnolor;

import androidx.appcompat.app.AppCompatActivity;

public final class SavedStateSaver implements SavedStateProvider {

    public final AppCompatActivity activity;

    public SavedStateSaver(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void saveState() {
        DelegateHelper helper = this.activity.getDelegate();
        helper.prepare();
        this.activity.stateController.registry.consumeRestoredState("androidx:appcompat");
        helper.create();
    }
}
