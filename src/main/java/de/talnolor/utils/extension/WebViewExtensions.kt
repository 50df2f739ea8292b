package de.talnolor.utils.extension

import android.webkit.WebView

/**
 * Fully transparent, so whatever lies behind the WebView shows through.
 */
fun WebView.setupDarkmode() {
    // make the background transparent
    setBackgroundColor(0x00000000)
}
