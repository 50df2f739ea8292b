/*
 * Single-method callback that receives the position of a selection.
 */
package talnolor;

public interface ProductSelectionCallback {
    void onSelected(int position);
}
