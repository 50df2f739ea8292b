package talnolor

import android.app.ProgressDialog
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A screen where the user signs in with user name and password (ScreenButtonClickListener case 18 checks the
 * input, shows [progressDialog] and runs [authenticate] through a [LoginTask] off the UI thread).
 */
abstract class LoginFragment : BaseFragment() {

    abstract val usernameInput: EditText

    abstract val passwordInput: EditText

    /** The layouts around the inputs, which show the input errors; null where the screen has none. */
    open val usernameLayout: TextInputLayout? = null

    open val passwordLayout: TextInputLayout? = null

    /** The progress shown while signing in; made on the first attempt and reused. */
    var progressDialog: ProgressDialog? = null

    /** Signs in with [username] and [password]; runs off the UI thread. */
    abstract fun authenticate(username: String, password: String)
}
