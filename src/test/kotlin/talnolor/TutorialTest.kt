package talnolor

import android.content.Context
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Tutorial, switched off in this configuration and switched on here: at the first start TutorialTask shows its
 * pages, a tap turns to the next one, and once closed it is not shown again for its id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TutorialTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theTutorialShowsItsPagesAtTheFirstStartOnce() {
        AppSettings.instance.properties.properties.setProperty("TUTORIAL_ENABLED", "1")
        startApp { ShadowDialog.getLatestDialog() is TutorialDialog }
        val tutorial = ShadowDialog.getLatestDialog() as TutorialDialog
        val pager = tutorial.findViewById<ViewPager>(de.talnolor.spf.R.id.pager_tutorial)
        val heads = context.resources.getStringArray(de.talnolor.android.R.array.haf_tutorial_head).toList()
        assertEquals(heads.size, pager.adapter!!.count)
        assertEquals(listOf(heads[0]), texts(pager.getChildAt(pager.childCount - 1)).take(1))

        touch(pager.getChildAt(pager.childCount - 1))
        assertEquals(1, pager.currentItem)
        touch(tutorial.findViewById<android.view.View>(de.talnolor.spf.R.id.text_tutorial_close))
        assertFalse(tutorial.isShowing)
        assertEquals(AppSettings.instance.getString("TUTORIAL_ID", "1"),
            context.getSharedPreferences("firststart", Context.MODE_PRIVATE).getString("tutorialShown", null))
    }
}
