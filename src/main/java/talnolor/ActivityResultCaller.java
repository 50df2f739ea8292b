package talnolor;

public interface ActivityResultCaller {
    /**
     * Registers a contract together with a callback that receives its result.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback);
}
