/*
 * Launches the in-app QR scanner by action, limited to this app's package, in simple mode, and
 * returns the scanned text.
 */
package talnolor

import android.app.Activity
import android.content.Intent
import android.content.Context
import androidx.activity.result.contract.ActivityResultContract

class QrCodeContract : ActivityResultContract<Void?, String?>() {
	override fun createIntent(context: Context, `input`: Void?): Intent {
		return Intent("de.talnolor.actions.QRCODE")
			.setPackage(context.packageName)
			.putExtra("de.talnolor.extras.QR_SCANNER_MODE", QrScannerMode.SIMPLE)
	}

	override fun parseResult(resultCode: Int, intent: Intent?): String? {
		// A cancelled result or missing intent gives null, as does an OK result without the code
		// extra.
		return if (resultCode == Activity.RESULT_OK && intent != null)
			intent.getStringExtra("de.talnolor.extras.QR_CODE")
		else
			null
	}

}
