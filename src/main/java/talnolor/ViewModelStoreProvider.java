/*
 * Interface for objects that hand out an androidx ViewModelStore.
 */
package talnolor;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {
    ViewModelStore getViewModelStore();
}
