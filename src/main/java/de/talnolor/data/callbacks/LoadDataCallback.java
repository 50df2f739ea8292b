package de.talnolor.data.callbacks;

import talnolor.ErrorCode;

/**
 * Callback-Interface for loading operations of a single resource.
 */
public interface LoadDataCallback {
	/**
	 * Called when loading was completed successfully.
	 */
	void onLoadingComplete();

	/**
	 * Called when loading was completed unsuccessfully.
	 *
	 * @param error The error that occurred during loading.
	 */
	void onLoadingError(ErrorCode error);
}
