package de.talnolor

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.talnolor.android.TalnolorStarter
import de.talnolor.navigation.NavigationService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import de.talnolor.app.TalnolorApplication
import talnolor.touch
import java.io.File

/**
 * Starts the app the way the launcher does, under Robolectric (the app's host here), and leaves a screenshot of each
 * screen it reaches in target/screens. It asserts nothing: it only does the host's part.
 *
 *     mvn test -Dtest=AppStart [-Dstart.action=ACTION] [-Dstart.data=URI] [-Dstart.extras=key=value,...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.Host::class)
class AppStart {
    /**
     * The app itself, standing in for the parts of the host that Robolectric leaves out: Android runs the
     * manifest's androidx.startup provider (WorkManager's initialiser) before the application's onCreate; here
     * WorkManager initialises itself on first use from this configuration. The device's Android keystore is
     * [AndroidKeyStoreHost]. Android creates the navigation service the main activity binds to (NAVIGATION_MODE).
     */
    class Host : TalnolorApplication(), androidx.work.Configuration.Provider {
        override val workManagerConfiguration get() = androidx.work.Configuration.Builder().build()

        init {
            AndroidKeyStoreHost.install()
            registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                var service: NavigationService? = null
                override fun onActivityCreated(activity: Activity, state: Bundle?) {
                    if (service != null) return
                    service = Robolectric.setupService(NavigationService::class.java)
                    val intent = Intent(this@Host, NavigationService::class.java)
                    shadowOf(this@Host).setComponentNameAndServiceForBindServiceForIntent(
                        intent, ComponentName(this@Host, NavigationService::class.java), service!!.onBind(intent))
                }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
    }

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, TalnolorStarter::class.java)
        System.getProperty("start.action")?.takeIf { it.isNotEmpty() }?.let { intent.action = it }
        System.getProperty("start.data")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        System.getProperty("start.extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        var activity: Activity = Robolectric.buildActivity(TalnolorStarter::class.java, intent).setup().get()
        var step = 0
        while (step < 5) {
            var next = shadowOf(activity).nextStartedActivity ?: break
            // an intent without a component goes to the system (e.g. the permission request), not to the app
            while (next.component == null) next = shadowOf(activity).nextStartedActivity ?: break
            if (next.component == null) break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().visible().get()
            // the start's work runs on background threads and posts back: let it settle (at most 10 s)
            // the start may wait on the user (a dialog, a permission request): the user answers it (answerAsUser)
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); answerAsUser(activity); Thread.sleep(100) }
            dump(activity.window.decorView, "")
            screenshot(activity, "screen-$step-${cls.simpleName}")
            step++
        }
    }

    private val answered = HashSet<Any>()

    /**
     * Does what a user of a fresh install would: presses the positive button of a dialog that is showing and
     * grants the runtime permissions the app asks for. Each answer is printed.
     */
    private fun answerAsUser(activity: Activity) {
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            val button = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            println("user: answers dialog ${dialog.javaClass.simpleName} '${(dialog as? androidx.appcompat.app.AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text}'")
            if (button != null && button.visibility == android.view.View.VISIBLE) touch(button) else dialog.dismiss()
        }
        val request = shadowOf(activity).lastRequestedPermission
        if (request != null && answered.add(request)) {
            println("user: grants ${request.requestedPermissions.toList()}")
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
    }

    private fun dump(v: android.view.View, indent: String) {
        println(indent + v.javaClass.simpleName + " " + (try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" }) + " vis=" + v.visibility + " " + v.width + "x" + v.height + ((v as? android.widget.TextView)?.text?.let { " '" + it + "'" } ?: ""))
        if (v is android.view.ViewGroup && indent.length < 40) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val width = if (view.width > 0) view.width else 1080
        val height = if (view.height > 0) view.height else 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
