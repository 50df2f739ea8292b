/*
 * A final class with no members beyond the default constructor.
 */
package talnolor;

public final class Placeholder {
}
