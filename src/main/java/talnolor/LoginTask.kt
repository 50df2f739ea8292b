package talnolor

/**
 * Runs the sign-in of a [LoginFragment] with the entered [username] and [password]; started on its
 * own thread so the click does not block the UI thread. [kind] tells the screen's sign-in (1: user
 * name and password).
 */
class LoginTask(
    private val fragment: LoginFragment,
    private val username: String,
    private val password: String,
    private val kind: Int
) : Runnable {
    override fun run() {
        fragment.authenticate(username, password)
    }
}
