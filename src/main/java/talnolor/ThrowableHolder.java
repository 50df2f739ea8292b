/*
 * Immutable holder for a single Throwable kept in a final field.
 */
package talnolor;

public final class ThrowableHolder {
	public final Throwable throwable;

	public ThrowableHolder(Throwable t) {
		throwable = t;
	}
}
