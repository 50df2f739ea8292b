/*
 * Single-method interface for anything that can report a String key.
 */
package talnolor;

public interface KeyProvider<T> {
    String key();
}
