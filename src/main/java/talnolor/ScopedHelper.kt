package talnolor

/** A [SyncCallback] for syncs nobody waits for: the outcome is dropped. */
class ScopedHelper : SyncCallback {
    override fun onDone() {}

    override fun onProgress(message: CharSequence) {}

    override fun onCancel() {}
}
