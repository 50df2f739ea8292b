package talnolor

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView
import de.talnolor.android.TalnolorStarter
import de.talnolor.app.menu.NavigationAction
import de.talnolor.app.menu.adapter.DrawerEntryHolder
import de.talnolor.app.menu.entries.TextualMenuEntry
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.MapComponent
import de.talnolor.ui.view.QuickActionButton
import de.talnolor.utils.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Runs the main looper until [until] holds, at most [rounds] times 100 ms: the app's work arrives in steps. */
fun settle(rounds: Int = 100, until: () -> Boolean) {
    for (i in 1..rounds) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(100) }
}

/**
 * Pins the app's clock (DateTimeUtils, until its setSystemClock) to the start of this minute. A station board replaces
 * all its rows at each full minute of that clock (TickerStartCoroutine); so a whole minute after the board opens, not
 * at a chance moment while a finger is on a row (the row it aimed at gone, its tap lost).
 */
fun pinClockToThisMinute() = DateTimeUtils.setClock(Clock.fixed(Instant.now().truncatedTo(ChronoUnit.MINUTES), ZoneId.systemDefault()))

/** The texts shown in [v] and its children, in layout order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The launcher start of a fresh install with its runtime permissions granted: TalnolorStarter, then the main activity
 * it starts ([intent] replaces the starter's intent, as a link or a shortcut would), run until [until] holds (by
 * default its first page shows; else a dialog, another page).
 */
fun startApp(intent: Intent? = null, until: (TalnolorApp) -> Boolean = firstPage): TalnolorApp = startAppController(intent, until).get()

private val firstPage: (TalnolorApp) -> Boolean = { it.getNavigationBase()?.currentPage != null }

/** [startApp], giving the main activity's controller (that hands it a new intent). */
fun startAppController(intent: Intent? = null, until: (TalnolorApp) -> Boolean = firstPage): ActivityController<TalnolorApp> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    val starter = Robolectric.buildActivity(TalnolorStarter::class.java, intent).setup().get()
    val controller = Robolectric.buildActivity(TalnolorApp::class.java,
        shadowOf(starter).nextStartedActivity).setup().visible()
    settle(150) { until(controller.get()) }
    return controller
}

/** [screen]'s map, once the screen made it: it comes with the map's configuration, a moment after the screen shows. */
fun madeMap(screen: MapScreen?): MapComponent? = screen?.let { runCatching { it.mapComponent }.getOrNull() }

/** [v] and all views below it. */
fun allViews(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** What any thread throws during a test (on a device it closes the app); the handler before the test is restored after it. */
class ThrownOnAnyThread : ExternalResource() {
    val thrown = mutableListOf<Throwable>()
    private val handler = Thread.getDefaultUncaughtExceptionHandler()
    override fun before() = Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(thrown) { thrown += e } }
    override fun after() = Thread.setDefaultUncaughtExceptionHandler(handler)
}

/**
 * Runs the window's frames (draw and 16 ms of the clock each) until [until] holds: the drawer slides only as frames
 * are drawn, which Robolectric's window does not do by itself.
 */
fun frames(app: Activity, until: () -> Boolean) {
    val decor = app.window.decorView
    val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
    for (i in 1..100) { decor.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); if (until()) return }
}

/**
 * A finger put on [v] at [from] (parts of its width and height), moved to [to] in 10 steps and lifted. A finger that
 * stays put is lifted 100 ms later on the app's clock, and the app runs after that: each frame the app draws advances
 * Robolectric's clock by one, so its running animations held the finger down into a long press (a tab's tooltip).
 */
fun touch(app: Activity, v: View, from: Pair<Float, Float> = 0.5f to 0.5f, to: Pair<Float, Float> = from) = touch(v, from, to, app::dispatchTouchEvent)

/**
 * [touch] on [v] in a window of its own (a dialog's, a popup's): the events go to that [window]'s root view. The finger
 * waits for [v]'s layout ([laidOut]), as a user's finger finds a view where it is drawn.
 */
fun touch(v: View, from: Pair<Float, Float> = 0.5f to 0.5f, to: Pair<Float, Float> = from, window: (MotionEvent) -> Boolean = v.rootView::dispatchTouchEvent) {
    laidOut(v)
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    val t = SystemClock.uptimeMillis()
    for (i in 0..10) {
        val x = at[0] + v.width * (from.first + (to.first - from.first) * i / 10)
        val y = at[1] + v.height * (from.second + (to.second - from.second) * i / 10)
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        window(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
        if (from == to && i < 10) ShadowSystemClock.advanceBy(Duration.ofMillis(10)) else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

/**
 * [view] pulled down by a finger from [from] (a part of its height) to 0.95 of it, the events at once, so that [layout]
 * refreshes; then its spinner slides to its place in the window's frames, drawn at the clock's time as the device draws
 * them (Robolectric's window draws none): the frame that ends its slide starts the refresh.
 */
fun pull(app: Activity, layout: SwipeRefreshLayout, view: View, from: Float) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val t = SystemClock.uptimeMillis()
    for (i in 0..10) {
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        app.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, at[0] + view.width / 2f, at[1] + view.height * (from + (0.95f - from) * i / 10), 0))
    }
    assertTrue("the pull refreshes", layout.isRefreshing)
    val canvas = Canvas(Bitmap.createBitmap(app.window.decorView.width, app.window.decorView.height, Bitmap.Config.ARGB_8888))
    for (i in 1..30) {
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(app.window.decorView, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis())
        app.window.decorView.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}

/**
 * Runs the main looper until [v] is laid out where it will be drawn: in a window, with a size, no layout pending on it or
 * above it (a view just shown or changed is laid out in the window's next frame; a finger before it lands on the old place).
 */
private fun laidOut(v: View) = settle { v.isAttachedToWindow && v.width > 0 && v.height > 0 && generateSequence(v) { it.parent as? View }.none { it.isLayoutRequested } }

/** A finger on [v], its page first scrolled to show it whole, as a user scrolls to it. */
fun touchShown(app: Activity, v: View) {
    laidOut(v)
    v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
    settle { true }
    touch(app, v)
}

/** A finger on quick action [action]'s word (or its [image]), its page first scrolled to show it whole. */
fun touchQuickAction(app: Activity, action: QuickActionButton, image: Boolean = false) {
    laidOut(action)
    action.requestRectangleOnScreen(Rect(0, 0, action.width, action.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val b = action.button
    val y = if (image) b.totalPaddingTop - b.compoundDrawablePadding - b.compoundDrawables[1].bounds.height() / 2 else b.totalPaddingTop + b.layout.height / 2
    touch(app, b, 0.5f to y / b.height.toFloat())
}

/**
 * Opens the drawer as a user does: a finger on the toolbar's navigation button; below a page's top that button is the up
 * arrow (the drawer opens on a page's top only), so the user presses it until it opens the drawer. Returns the drawer.
 */
private fun openDrawer(app: TalnolorApp): DrawerLayout {
    val toolbar = app.findViewById<Toolbar>(de.talnolor.spf.R.id.toolbar)
    val drawer = app.findViewById<DrawerLayout>(de.talnolor.android.R.id.drawer_layout)
    for (i in 1..5) {
        touch(app, allViews(toolbar).single { it is ImageButton && it.contentDescription == toolbar.navigationContentDescription })
        frames(app) { drawer.isDrawerOpen(GravityCompat.START) }
        if (drawer.isDrawerOpen(GravityCompat.START)) break
        settle { true }
    }
    assertTrue("the drawer opens by the toolbar's button", drawer.isDrawerOpen(GravityCompat.START))
    return drawer
}

/**
 * Opens the drawer by its button and taps the entry of [action]: its row scrolled to and touched (of rows titled alike,
 * as the planner and the kids planner are, the one in [action]'s place); the drawer closes.
 */
fun openFromDrawer(app: TalnolorApp, action: NavigationAction) {
    val drawer = openDrawer(app)
    val title = app.getString(action.title)
    val titled = { v: View -> allViews(v).firstOrNull { (it as? TextView)?.text?.toString() == title } }
    val before = DrawerEntryHolder.getInstance().entries.takeWhile { it.tag != action.tag }
        .count { (it as? TextualMenuEntry)?.getTitle(app)?.toString() == title }
    val list = drawer.findViewById<RecyclerView>(de.talnolor.android.R.id.drawer_list)
    var row: View? = null
    var seen = 0
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        settle { true }
        row = list.findViewHolderForAdapterPosition(position)?.itemView?.let(titled) ?: continue
        if (seen++ == before) break
        row = null
    }
    while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
    touchShown(app, row!!)
    frames(app) { !drawer.isDrawerVisible(GravityCompat.START) }
    // and one frame more: the drawer's scrim, which takes a tap on the content while it is not 0, is worked out in the draw
    // after the drawer settled
    frames(app) { true }
}

/** Taps the planner's [input], types [name] on the location search screen and taps the stop the server found. */
fun pick(app: TalnolorApp, input: Int, name: String) {
    touchShown(app, app.findViewById(input)!!)
    settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.inputEditText != null }
    touch(app, foundOnLocationSearch(app, name))
    settle(150) { app.getNavigationBase()?.currentView !is LocationSearchFragment && app.findViewById<TextView>(input)?.text == name }
}

/** [name] typed on the open location search screen: the row of the stop the server found. */
fun foundOnLocationSearch(app: TalnolorApp, name: String): View {
    val search = app.getNavigationBase()!!.currentView as LocationSearchFragment
    search.inputEditText!!.setText(name)
    val list = search.rootView!!.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)!!
    settle(150) { texts(list).contains(name) }
    return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }
}

/** The dialog shown last that still shows, if any. */
fun shownDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

/** A finger on the row reading [text] of the shown dialog's list, which clicks it as the row's pressed state ends. */
fun pickOnDialog(text: String) {
    val row = { shownDialog()?.listView?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { texts(it) == listOf(text) } } }
    settle(150) { row() != null }
    touch(row()!!)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration().toLong()))
    settle { true }
}

/** Sets [hour]:[minute] on the picker of the planner's date/time button ([days] on by its later-day button) and confirms it. */
fun pickTime(app: TalnolorApp, hour: Int, minute: Int, days: Int = 0) {
    touchShown(app, app.findViewById(de.talnolor.spf.R.id.button_datetime)!!)
    val picker = ShadowDialog.getLatestDialog() as AlertDialog
    repeat(days) { touch(picker.findViewById(de.talnolor.spf.R.id.button_later)!!) }
    picker.findViewById<TimePicker>(de.talnolor.spf.R.id.picker_time)!!.also { it.hour = hour; it.minute = minute }
    touch(picker.getButton(DialogInterface.BUTTON_POSITIVE))
    settle(150) { !picker.isShowing }
}

/**
 * The cropper's screen started by [app]'s [crop] intent, as the system starts it: the phone's gallery or camera (installed)
 * it asks answers with a picture of [color] (the gallery's served by a file provider, the camera's written where asked);
 * once the picture shows, with its bar in the app's colours, a finger on the bar's Crop item ([back]: the Back key); its
 * result handed back to [app], as the system does.
 */
fun cropIn(app: Activity, crop: Intent, color: Int, back: Boolean = false) {
    mapOf("gallery" to IntentFilter(Intent.ACTION_GET_CONTENT, "image/*").apply { addCategory(Intent.CATEGORY_OPENABLE) },
        "camera" to IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE)).forEach { (name, filter) ->
        val c = ComponentName("com.android.$name", "com.android.$name.Main")
        if (runCatching { app.packageManager.getActivityInfo(c, 0) }.isFailure) shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(c); addIntentFilterForActivity(c, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) }) }
    }
    // the host has no GPU (EGL) to ask the largest texture: the library's own answer when it can't ask
    ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 2048)
    val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop).setup().visible().get()
    val pick = shadowOf(cropper).nextStartedActivityForResult.intent
    val into = pick.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        ?: FileProvider.getUriForFile(app, "${app.packageName}.cropper.fileprovider", File(app.cacheDir, "picked.png"))
    app.contentResolver.openOutputStream(into)!!.use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
        .apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, Intent().setData(into))
    // the picture shows once loaded in the background (the view's empty picture before it has no bitmap: a Crop then does nothing)
    settle(600) { allViews(allViews(cropper.window.decorView).filterIsInstance<CropImageView>().single()).any { ((it as? ImageView)?.drawable as? BitmapDrawable)?.bitmap != null } }
    val bar = cropper.findViewById<View>(de.talnolor.spf.R.id.action_bar_container)
    assertEquals(app.getColor(de.talnolor.spf.R.color.haf_actionbar_background), bar?.let { Bitmap.createBitmap(it.width, it.height,
        Bitmap.Config.ARGB_8888).also { b -> it.draw(Canvas(b)) }.getPixel(it.width / 2, 1) })
    if (back) listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { cropper.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    else touch(cropper, allViews(cropper.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Crop" })
    settle(600) { cropper.isFinishing }
    shadowOf(app).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
}
