package talnolor

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import de.talnolor.app.menu.navigationactions.Login
import de.talnolor.app.menu.navigationactions.Logout
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Rules of the cloud account: a wrong password signs nobody in and the login screen says so; a stored
 * token the host no longer knows (expired) is still ended on the device when the user logs out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class CloudLoginRulesTest {

    private fun start(): TalnolorApp {
        return startApp()
    }

    /**
     * Searches depth first, going into the child fragments only of added fragments, and gives the
     * first LoginScreen found or null.
     */
    private fun loginScreen(fm: FragmentManager): LoginScreen? = fm.fragments.firstNotNullOfOrNull {
        it as? LoginScreen ?: (it as Fragment).takeIf { f -> f.isAdded }?.let { f -> loginScreen(f.childFragmentManager) }
    }

    @Test
    fun aWrongPasswordSignsNobodyInAndTheScreenSaysSo() {
        val app = start()
        Login.execute(app, app.getNavigationBase()!!)
        // The screen only exists once the navigation has run, so it is looked up again after
        // waiting.
        settle { loginScreen(app.supportFragmentManager)?.view != null }
        val view = loginScreen(app.supportFragmentManager)!!.requireView()
        view.findViewById<EditText>(R.id.input_login_username).setText("anna")
        view.findViewById<EditText>(R.id.input_login_password).setText("tram-2-nordbad")
        touchShown(app, view.findViewById<Button>(R.id.button_login))
        val passwordLayout = view.findViewById<TextInputLayout>(R.id.layout_login_password)
        // A set error on the password layout marks the failed login's answer as handled.
        settle { passwordLayout.error != null }

        assertEquals(app.getString(R.string.haf_error_login_failed), passwordLayout.error?.toString())
        assertFalse(CloudSession.isLoggedIn())
        assertEquals(emptyMap<String, String>(), server!!.cloudTokens)
    }

    @Test
    fun aTokenTheHostNoLongerKnowsIsEndedOnTheDevice() {
        val app = start()
        CloudSession.cloudStorage.putString("cloud.userToken", "expired-token")
        Logout.execute(app, app.getNavigationBase()!!)
        settle { !CloudSession.isLoggedIn() }
        assertFalse(CloudSession.isLoggedIn())
    }

    companion object {
        /**
         * Started before the first test and stopped after the last, so both tests see the same
         * server state.
         */
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
