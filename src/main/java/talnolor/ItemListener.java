package talnolor;

public interface ItemListener {
	/**
	 * Returns whether the selection was handled.
	 */
	boolean onStatusSelected(final ConnectionStatus status);

	void onRangeChanged(final int targetIndex, final int nextNotOverlappingIndex);
}
