/*
 * Declares no fields or methods, so only the default constructor exists.
 */
package talnolor;

public final class EmptyHolder {
}
