/*
 * A navigation entry that requests the camera permission through the activity's permission
 * launcher instead of showing a screen. If the activity is not a TalnolorBaseActivity, or its
 * launcher is null, the ?. calls make execute do nothing.
 */
package de.talnolor.app.menu.navigationactions

import android.Manifest

import androidx.activity.ComponentActivity

import de.talnolor.spf.R

import talnolor.TalnolorBaseActivity
import talnolor.Navigation as ViewNavigator
object DepartureQR : DefaultNavigationAction(
    "departure_qrcode",
    R.string.haf_nav_title_qr,
    de.talnolor.android.R.drawable.haf_menu_qr
) {

    // Requests the camera permission for the QR code scanner
    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigator) {
        (activity as? TalnolorBaseActivity)?.permissionLauncher?.launch(arrayOf(Manifest.permission.CAMERA))
    }
}
