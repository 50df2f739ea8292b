/*
 * Callback pair told when an fj0 is added or removed.
 */
package talnolor;

public interface AddRemoveListener {
    void onAdded(fj0 commonType);

    void onRemoved(fj0 commonType);
}
