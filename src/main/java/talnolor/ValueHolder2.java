/*
 * Holds a single ValueSource that is set once in the constructor.
 */
package talnolor;

public final class ValueHolder2<T> {
	public final ValueSource<T> source;

	public ValueHolder2(ValueSource<T> source) {
		this.source = source;
	}
}
