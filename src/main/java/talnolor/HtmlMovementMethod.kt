package talnolor

import android.text.method.LinkMovementMethod

/**
 * Movement method of html texts: a tap on a link opens it, the rest of the text stays plain. One
 * shared [instance] serves all text views.
 */
class HtmlMovementMethod : LinkMovementMethod() {
    companion object {
        @JvmStatic
        var instance: HtmlMovementMethod? = null
    }
}
