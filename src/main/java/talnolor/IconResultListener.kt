package talnolor

import android.os.Bundle

/**
 * Receives the icon chosen on the icon selection screen and hands it to the picker's callback;
 * the picking ends with or without an icon.
 */
class IconResultListener(private val callback: IconPicker.TakeMeThereCallback) : ResultListener {
    override fun onResult(result: Bundle, requestKey: String) {
        val icon = result.getString("TakeMeThereIconSelectionScreen.icon")
        if (icon != null) {
            callback.onCustomImageSelected(IconPicker.TakeMeThereResult(icon))
        }
        callback.onClose()
    }
}
