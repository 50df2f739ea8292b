package talnolor

import androidx.activity.result.ActivityResultLauncher as PermissionLauncher

private class ContactsPermissionLauncher<I, O>(
    private val launcher: PermissionLauncher<I>,
    callerContract: CallerContract<I, O>,) : PermissionLauncher<Unit>() {
    private val callerContract: a2<I, O>
    private val input: I

    override fun launch(input: Unit) {
        launcher.launch(this.input)
    }

    override fun unregister() {
        launcher.unregister()
    }

    /**
     * The launcher always requests the contacts permission; the Unit argument to launch is
     * ignored.
     */
    init {
        this.callerContract = callerContract as a2<I, O>
        input = "android.permission.READ_CONTACTS" as I
        N0(ViewModelFactory3(this))
    }
}
