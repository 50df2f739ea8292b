package talnolor

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import de.talnolor.app.menu.adapter.DrawerEntryHolder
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
 * Cloud account: from the started app the drawer's Login opens the login screen, the user signs in with an
 * account of the stand-in's cloud host (CloudSession, CloudClient) and the session keeps the token the host gave;
 * the drawer's Logout ends the session on the host and on the device. The drawer shows Login while signed out and
 * Logout while signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class LoginTest {

    private fun loginScreen(fm: FragmentManager): LoginScreen? = fm.fragments.firstNotNullOfOrNull {
        it as? LoginScreen ?: (it as Fragment).takeIf { f -> f.isAdded }?.let { f -> loginScreen(f.childFragmentManager) }
    }

    @Test
    fun signInKeepsTheHostsTokenAndLogoutEndsIt() {
        val app = startApp()
        val entries = { DrawerEntryHolder.getInstance().entries.map { it.tag }.filter { it == Login.tag || it == Logout.tag } }
        assertEquals(listOf(Login.tag), entries())

        openFromDrawer(app, Login)
        settle { loginScreen(app.supportFragmentManager)?.view != null }
        val view = loginScreen(app.supportFragmentManager)!!.requireView()
        view.findViewById<EditText>(R.id.input_login_username).setText("anna")
        view.findViewById<EditText>(R.id.input_login_password).setText("tram-1-nordbad")
        touchShown(app, view.findViewById<Button>(R.id.button_login))
        settle { CloudSession.isLoggedIn() }

        // the token the host gave for anna is the one the session keeps
        assertEquals(mapOf(CloudSession.cloudStorage.getString("cloud.userToken") to "anna"), server!!.cloudTokens)
        settle { entries() == listOf(Logout.tag) }
        assertEquals(listOf(Logout.tag), entries())

        openFromDrawer(app, Logout)
        settle { !CloudSession.isLoggedIn() && entries() == listOf(Login.tag) }
        assertFalse(CloudSession.isLoggedIn())
        assertEquals(emptyMap<String, String>(), server!!.cloudTokens)
        assertEquals(listOf(Login.tag), entries())
    }

    companion object {
        private var server: HciStandInServer? = null

        @JvmStatic @BeforeClass
        fun startStandIn() { server = StandIn.start() }

        @JvmStatic @AfterClass
        fun stopStandIn() { server?.stop() }
    }
}
