/*
 * Generic class with two type parameters and no members.
 */
package talnolor;

public final class MapEntryHolder<K, V> {
 
}
