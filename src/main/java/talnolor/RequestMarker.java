/*
 * Interface with no members, used only to tag implementing types.
 */
package talnolor;

public interface RequestMarker {
}
