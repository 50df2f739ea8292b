package talnolor;

import androidx.lifecycle.LiveData;

/**
 * The view model of one item/page ({@link ViewHolderBase#getViewModel()}): the flag it publishes for
 * the screen that shows it.
 */
public interface ItemViewModel {
    LiveData<Boolean> getBooleanData();
}
