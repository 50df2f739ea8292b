/*
 * Declares one generic hook that registers an activity-result contract together with a callback
 * for its output, and returns a launcher typed by the contract's input.
 */
package talnolor;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.ActivityResultCallback;

public interface ActivityResultCaller {
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback);
}
