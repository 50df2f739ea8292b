@file:JvmName("AppUtils")
@file:Suppress("SpellCheckingInspection", "SimplifyBooleanWithConstants", "LiftReturnOrAssignment")

package de.talnolor.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.RecognizerIntent
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import de.talnolor.android.utils.R
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Properties
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

@JvmField
var isWear: Boolean = false

val applicationId: String? by lazy(ApplicationIdSupplier)

val isLibrary: Boolean by lazy(LibraryBuildCheck)

val versionLabel: String? by lazy(VersionLabelSupplier)

val flavor: String? by lazy(FlavorSupplier)

val versionCode: Int by lazy(VersionCodeSupplier)

val versionDevelopInfo: String? by lazy(VersionDevelopInfoSupplier)

val versionBuildYear: String? by lazy(VersionBuildYearSupplier)

val buildJobVariant: String? by lazy(BuildJobVariantSupplier)

/**
 * Evaluated once, eagerly, when the file's class is initialised, unlike the lazy properties above;
 * it is false if BuildConfig or its BUILD_TYPE field is absent.
 */
val isDebug: Boolean = "DEBUG".equals(buildConfigValue<String>("BUILD_TYPE"), ignoreCase = true)

val hciVersion: String? by lazy(HciVersionSupplier)

val hciVersionCode: Double by lazy(HciVersionCodeSupplier)

val flavors: Array<String>
    get() = buildConfigValue<String>("BUILD_FLAVOR_NAME")?.split("-")?.toTypedArray() ?: emptyArray()

/**
 * Reads the static field [name] of the app's BuildConfig class, if it exists and is of type [T].
 */
private inline fun <reified T> buildConfigValue(name: String): T? =
    tryGetClass("de.talnolor.android.BuildConfig")?.tryGetField(name)?.tryGetValue(null) as? T

/**
 * Checks whether the app's BuildConfig class declares a field named [name].
 */
internal fun hasBuildConfigField(name: String): Boolean =
    tryGetClass("de.talnolor.android.BuildConfig")?.tryGetField(name) != null

@SuppressLint("SourceLockedOrientationActivity")
fun Activity.configureRotation() {
    // Only tablets allow user rotation; every other screen type is locked to portrait.
    requestedOrientation = if (resources.getString(R.string.haf_screen_type) == "tablet") {
        ActivityInfo.SCREEN_ORIENTATION_USER
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

@JvmOverloads
fun getResourceArray(context: Context, arrayRes: Int, defaultValue: Int = 0): IntArray {
    val ta = context.resources.obtainTypedArray(arrayRes)
    // Size is read before the loop; the TypedArray must be recycled once, after all reads.
    val resIds = ArrayList<Int>(ta.length())
    for (resIx in 0 until ta.length()) {
        // Entries that are not resources yield defaultValue, so the output keeps the same length
        // and order as the array resource.
        resIds.add(ta.getResourceId(resIx, defaultValue))
    }
    ta.recycle()
    return resIds.toIntArray()
}

@JvmOverloads
fun getSpeechIntent(langModel: String = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM): Intent {
    return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, langModel)
}

fun getAppVersionName(withFlavor: Boolean): String {
    // toString() on a missing value yields the text "null", so the result is never null.
    val versionName = buildConfigValue<String>("TALNOLOR_VERSION_NAME").toString()
    // When flavor is null, the string "null" is appended after the space.
    return if (withFlavor) "$versionName $flavor" else versionName
}

fun Context.getCoatVersionName(): String? {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = ContextCompat.getSystemService(this, ConnectivityManager::class.java) ?: return false
    val networkInfo = connectivityManager.activeNetworkInfo
    return networkInfo != null && networkInfo.isAvailable
}

fun Context.isDataSaverEnabled(): Boolean {
    val connectivityManager = ContextCompat.getSystemService(this, ConnectivityManager::class.java) ?: return false
    return connectivityManager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
}

/**
 * Without a [ConnectivityManager] the device is assumed to be online.
 */
fun Context.isDeviceOnline(): Boolean {
    // Falls back to true, so a missing service never blocks online work; isNetworkAvailable falls
    // back to false instead.
    val connectivityManager = ContextCompat.getSystemService(this, ConnectivityManager::class.java) ?: return true
    // Any single network in the CONNECTED state counts, not only the active one.
    for (network in connectivityManager.allNetworks) {
        val networkInfo = connectivityManager.getNetworkInfo(network)
        if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
            return true
        }
    }
    return false
}

fun Context.isGPSEnabled(): Boolean {
    val locationManager = ContextCompat.getSystemService(this, LocationManager::class.java) ?: return false
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

fun showKeyboard(view: View?) {
    if (view == null) return
    // showSoftInput needs the window to have focus, so without it the request is deferred until
    // focus arrives.
    if (view.hasWindowFocus()) {
        view.post {
            val imm = view.context.getSystemService(
                InputMethodManager::class.java)
            imm?.showSoftInput(view, 0)
        }
    } else {
        val vto = view.viewTreeObserver
        vto?.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {

                if (hasFocus) {
                    view.post {
                        val imm = view.context.getSystemService(
                            InputMethodManager::class.java)
                        if (imm != null) {
                            imm.showSoftInput(view, 0)
                        }
                    }
                    // Removed after the first gain of focus, so the keyboard is shown at most once
                    // per call.
                    view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

fun Context.hideKeyboard(view: View?) {
    if (view == null) {
        return
    }
    val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)
    imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

@JvmOverloads
fun Context.viewUrl(url: String, flags: Int = 0): Boolean {
    return startActivityIfAvailable(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(flags)
    )
}

fun Context.hasPermission(permission: String): Boolean {
    return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission)
}

fun Context.dialPhoneNumber(phoneNumber: String): Boolean {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phoneNumber")
    return startActivityIfAvailable(intent)
}

@JvmOverloads
fun Context.sendMessage(subject: String?, text: String?, to: String? = null) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    if (to != null) intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, text)
    startActivityIfAvailable(intent)
}

fun Context.isSMSAvailable(): Boolean {
    return (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            || packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA))
}

@JvmOverloads
fun Context.sendSMS(text: String?, phoneNumber: String = ""): Boolean {
    val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
    sendIntent.putExtra("sms_body", text)
    return startActivityIfAvailable(sendIntent)
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.isVoiceInputAvailable(): Boolean {
    val voiceIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    return !packageManager.queryIntentActivities(voiceIntent, 0).isEmpty()
}

fun Context.startActivityIfAvailable(intent: Intent?): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (e: Throwable) {
        false
    }
}

fun Context.setDarkmodeIfAvailable() {
    // Library builds leave the night mode set by the host app untouched.
    if (isLibrary) {
        return
    }
    try {
        val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        AppCompatDelegate.setDefaultNightMode(
            if (applicationInfo.metaData?.getBoolean("haf-darkmode-enabled", false) == true) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
        )
    } catch (e: PackageManager.NameNotFoundException) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}

/**
 * converts dp-Unit to pixels using the current [DisplayMetrics].
 * Use [TypedValue.applyDimension] for use in XML-layouts.
 */
fun Context.dpToPx(dp: Float): Int {
    // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp at 1.5 gives 4.5,
    // which rounds to 5.
    return (resources.displayMetrics.density * dp).roundToInt()
}

/**
 * converts px-Unit to dp using the current [DisplayMetrics].
 * Use [TypedValue.applyDimension] for use in XML-layouts.
 */
fun Context.pxToDp(px: Float): Float {
    // densityDpi / 160 is the scale factor: 480 px at 320 dpi gives 480 / 2.0 = 240 dp.
    return px / (resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
}

/**
 * Read a properties file from resources ("res/raw") and return a [Properties] object.
 */
fun Context.readResourceTable(resourceTable: String?): Properties? {
    // getIdentifier returns 0 when the name is unknown, and that case maps to a null result rather
    // than an exception.
    val prTableRes = resources.getIdentifier(resourceTable, "raw", packageName)
    if (prTableRes == 0) {
        // no resource table
        return null
    }
    val translationTable = Properties()

    // The file is read as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream) would
    // assume; use() closes the stream even if load throws.
    InputStreamReader(resources.openRawResource(prTableRes), "UTF-8")
        .use { translationTableReader ->
            translationTable.load(translationTableReader)
        }

    return translationTable
}

fun getDefaultUserAgent(): String {
    val p = StringBuilder(64)
    p.append("Dalvik/")
    p.append(System.getProperty("java.vm.version"))
    p.append(" (Linux; U; Android ")
    // An empty RELEASE falls back to "1.0", so the header never contains an empty version.
    val version = if (Build.VERSION.RELEASE.isNotEmpty()) {
        Build.VERSION.RELEASE
    } else {
        "1.0"
    }

    p.append(version)

    // add the model for the release build
    if ("REL" == Build.VERSION.CODENAME) {
        val model = Build.MODEL
        if (model.isNotEmpty()) {
            p.append("; ")
            p.append(model)
        }
    }

    // add the build id, if available
    val id = Build.ID
    if (id.isNotEmpty()) {
        p.append(" Build/")
        p.append(id)
    }

    p.append(")")

    return p.toString()
}

/**
 * Tries to find the first theme attribute [attributeId] of the [Context]
 * and returns the resource id, to which this attribute points to.
 */
fun Context.obtainResourceIdFromAttribute(attributeId: Int): Int {
    val ta = theme.obtainStyledAttributes(intArrayOf(attributeId))
    val id = ta.getResourceId(0, 0)
    // The array is recycled before the possible throw, so it is not leaked on the failure path.
    ta.recycle()
    if (id == 0) {
        // A resource id of 0 means the attribute is unset or does not point to a resource.
        throw Resources.NotFoundException("Could not find Resource referenced by Theme-Attribute \""
                + resources.getResourceName(attributeId) + "\"")
    }
    return id
}

fun Context.getThemeAttrColor(attributeId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attributeId, value, true)
    // A color resource reference is looked up; a raw color value (resourceId 0) is the color itself.
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}

fun Context.getThemeAttrString(attributeId: Int): String? {
    val value = TypedValue()
    theme.resolveAttribute(attributeId, value, true)
    // Any value type other than a string yields null; a raw string (resourceId 0) is the string
    // itself.
    return if (value.type != TypedValue.TYPE_STRING) null
        else if (value.resourceId != 0) getString(value.resourceId) else value.string.toString()
}

fun Context.getSystemSettingsIntent(): Intent {
    val systemSettingsIntent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName))
    systemSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
    // Assignment replaces all earlier flags, and NEW_TASK allows a start from a non-Activity
    // context.
    systemSettingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    return systemSettingsIntent
}

fun Context.openSystemPermissionSettingsForApp() {
    startActivity(getSystemSettingsIntent())
}

fun Context.getFileProviderAuthority(): String {
    return applicationContext.packageName + ".haf_fileprovider"
}

fun Context.createImageFile(cacheDirectoryPath: String): File {
    // The second-based timestamp can collide between calls, and createTempFile then adds random
    // characters to keep each name unique.
    val imageFileName = "img_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "_"
    val imageFileDirectory = File(cacheDir, cacheDirectoryPath)
    // mkdir creates only the last path level and is ignored if the directory already exists.
    imageFileDirectory.mkdir()

    return File.createTempFile(imageFileName,
            ".jpg",
            imageFileDirectory
    )
}

/**
 * Runs the [Runnable] on the UI-Thread.
 * If the current Thread is the UI-Thread, the [Runnable] will be run in the
 * current Thread, so there might be no waiting for the [Handler][android.os.Handler] to
 * process the pending [Runnable]s.
 *
 * @param runnable The [Runnable] to be run on the UI-Thread
 */
fun runOnUiThread(runnable: Runnable) {
    // Comparing loopers means a call on the main thread runs synchronously, before this function
    // returns, while a call from any other thread only queues the runnable.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        runnable.run()
    } else {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}

/**
 * Runs the [Runnable] on the UI-Thread and waits for it to finish.
 * If the current Thread is the UI-Thread, the [Runnable] is run directly.
 *
 * The max waiting-time is limited to 4 seconds.
 *
 * If an [InterruptedException] happens while waiting, the interrupt flag
 * of the current thread is set again.
 *
 * @param action The [Runnable] to be run on the UI-Thread
 */
fun runOnUiThreadAndWait(action: Runnable) {
    val uiThread = Looper.getMainLooper().thread
    // Running inline on the main thread is required, because blocking it while waiting for work
    // posted to itself would always end in the timeout.
    if (uiThread === Thread.currentThread()) {
        action.run()
        return
    }

    try {
        // runBlocking keeps the calling thread blocked until the timeout block finishes, so the
        // caller resumes after at most about 4000 ms.
        runBlocking {
            try {
                withTimeout(4000, UiThreadRunAndJoin(action))
            } catch (e: TimeoutCancellationException) {
                // On timeout, nothing more should be done then after finishing this method
            }
        }
    } catch (ieE: InterruptedException) {
        // Restores the interrupt flag that was consumed by the exception, so code further up the
        // stack can still see the interrupt.
        Thread.currentThread().interrupt()
    }
}

/**
 * Runs [action] on the thread of [handler] and waits up to 4 seconds for it to finish.
 */
fun postOnHandlerAndWait(handler: Handler, action: Runnable) {
    // Compares loopers, so a call from the handler's own thread runs inline instead of posting and
    // then blocking on a semaphore that only that same thread could release.
    if (Looper.myLooper() == handler.looper) {
        action.run()
        return
    }

    val s = Semaphore(0)

    handler.post {
        action.run()
        s.release()
    }
    try {
        // The result of tryAcquire is ignored: after 4000 ms the caller continues while the posted
        // action may still run later on the handler thread.
        s.tryAcquire(4000, TimeUnit.MILLISECONDS)
    } catch (e: InterruptedException) {
        // Unlike runOnUiThreadAndWait, an interrupt here is only printed and the thread's
        // interrupt flag is not restored.
        e.printStackTrace()
    }
}

fun Context.isRtl(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
