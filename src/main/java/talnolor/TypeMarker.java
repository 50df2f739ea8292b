/*
 * Declares no methods, so implementing it adds no behaviour and only tags a type.
 */
package talnolor;

public interface TypeMarker {
}
