/*
 * Callbacks for when an action view expands or collapses.
 */
package talnolor;

@Deprecated
public interface OnActionViewListener {
    void onActionViewCollapsed();

    void onActionViewExpanded();
}
