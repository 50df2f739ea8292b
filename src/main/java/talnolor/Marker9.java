/*
 * Declares no members, so it serves only as a type that classes can implement and code can test
 * for.
 */
package talnolor;

public interface Marker9 {
}
