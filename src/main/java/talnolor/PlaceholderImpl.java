/*
 * Empty implementation of Placeholder, with no fields or methods of its own.
 */
package talnolor;

public final class PlaceholderImpl implements Placeholder {
}
