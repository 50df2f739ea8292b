/*
 * Class with no fields or methods; it holds no state.
 */
package talnolor;

public final class EmptyMarker3 {
}
