/*
 * A SupportDatabase implementation that declares no members of its own.
 */
package talnolor;

public final class EmptyCursorAdapter implements SupportDatabase {
}
