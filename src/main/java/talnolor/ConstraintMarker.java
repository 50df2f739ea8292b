/*
 * Declares no members, so implementing it adds no behaviour or methods.
 */
package talnolor;

public interface ConstraintMarker {
}
