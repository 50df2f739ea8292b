/*
 * Builds the sign-in screen and signs in to CloudSession with the entered user name and password.
 * onCreateView inflates the layout, binds the inputs and layouts this class overrides from
 * LoginFragment, and wires the login button. authenticate, which LoginTask runs on its own thread,
 * calls CloudSession.login and then switches to the UI thread. There it closes the progress dialog
 * and either goes back or shows the failure under the password field.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import de.talnolor.spf.R
import de.talnolor.utils.runOnUiThread

/**
 * Signs the user in to the cloud account ([CloudSession]) with user name and password; on success the
 * screen closes, otherwise the password field shows the failure.
 */
class LoginScreen : LoginFragment() {

    /**
     * Set in onCreateView; reading it or passwordInput earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var usernameInput: EditText

    override lateinit var passwordInput: EditText

    override var usernameLayout: TextInputLayout? = null

    override var passwordLayout: TextInputLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_login)
        useBackNavIconIfPossible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout comes from de.talnolor.android.R, but the view ids come from
        // de.talnolor.spf.R.
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_login, container, false)
        usernameInput = view.findViewById(R.id.input_login_username)
        passwordInput = view.findViewById(R.id.input_login_password)
        usernameLayout = view.findViewById(R.id.layout_login_username)
        passwordLayout = view.findViewById(R.id.layout_login_password)
        view.findViewById<Button>(R.id.button_login).setOnClickListener(ScreenButtonClickListener(18, this))
        return view
    }

    override fun authenticate(username: String, password: String) {
        val status = CloudSession.login(username, password)
        // The login call blocks on the calling thread, so only the UI changes are posted to the UI
        // thread.
        runOnUiThread {
            progressDialog?.dismiss()
            // CloudSession.login counts the status codes 0 and 500 as signed in.
            if (status == 0 || status == 500) {
                NavigationUtils.getNavigation(this).goBack()
            } else {
                // Any other status keeps the screen open with the error shown on the password
                // layout.
                passwordLayout?.error = getString(R.string.haf_error_login_failed)
            }
        }
    }
}
