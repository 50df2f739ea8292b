/*
 * Pairs a lifecycle owner with its own ViewModelStore. The owner must also be a
 * ViewModelStoreOwner, or the cast throws ClassCastException.
 */
package talnolor;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewModelHelper {
    public static OwnerViewModelStore getViewModel(LifecycleOwner lifecycleOwner) {
        return new OwnerViewModelStore(lifecycleOwner, ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }
}
