package talnolor

import android.view.View
import android.widget.Button
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.KidsOnboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Kids app onboarding (job 22): with the operator's switch KIDSAPP_ENABLE_ONBOARDING on, the started app shows the
 * onboarding first (KidsOnboardingNavigationRule takes the first page over); its finish button stores that the
 * onboarding is done and goes on to the page the start asked for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class KidsOnboardingTest {
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theOnboardingComesFirstAndItsFinishGoesOnToTheAskedPage() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings.instance.properties.properties.setProperty("KIDSAPP_ENABLE_ONBOARDING", "1")
        val nav = startApp { (it.getNavigationBase()?.currentView as? KidsOnboardingScreen)?.view != null }.getNavigationBase()!!
        assertEquals(KidsOnboarding, nav.currentPage)
        val asked = nav.pendingEntry
        assertNotNull(asked)

        views(nav.currentView!!.requireView()).filterIsInstance<Button>()
            .single { it.text == context.getString(de.talnolor.spf.R.string.haf_ok) }.performClick()
        settle { nav.currentPage == asked && nav.currentView?.view != null }
        assertEquals(asked, nav.currentPage)
        assertEquals("1", AppPreferences.getInstance().appSettings.getString("kidsAppOnboarding"))
    }
}
