/*
 * Callback for connection status changes, which return a boolean, and for progress updates given
 * as two indices.
 */
package talnolor;

public interface ItemListener {
	boolean onStatusChanged(final ConnectionStatus status);

	void onProgress(final int targetIndex, final int nextNotOverlappingIndex);
}
