/*
 * Immutable holder of an operation, an int index and an OperationSource; the constructor accepts
 * the operation as a QueuedOperation.
 */
package talnolor;

public final class TripleHolder {

	public final PendingOperation first;
	public final int index;
	public final OperationSource second;

	public TripleHolder(final QueuedOperation first, final int index, final OperationSource second) {
		this.first = first;
		this.index = index;
		this.second = second;
	}
}
