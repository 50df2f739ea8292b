/*
 * Three anchor choices: anchored, unanchored, or default location.
 */
package talnolor

sealed class RelativeAnchor {
    class AnchoredLocation(val relativeTo: AnchorReference) : RelativeAnchor()
    class UnanchoredLocation(relativeTo: AnchorReference) : RelativeAnchor()
    object DefaultLocation : RelativeAnchor()
}
