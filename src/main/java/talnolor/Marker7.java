/*
 * An empty interface that declares no methods, so it can serve only as a type marker.
 */
package talnolor;

public interface Marker7 {
}
