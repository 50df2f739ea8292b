package talnolor

import android.webkit.JavascriptInterface
import java.io.Serializable

/**
 * What a web view screen offers the scripts of its page; a subclass answers the calls its page makes. Serializable,
 * so a screen can keep it in its arguments.
 */
abstract class JavascriptBridgeBase : Serializable {

    /** The reconstruction key of the connection the page is about; none unless a subclass has one. */
    @get:JavascriptInterface
    open val reconstructionKey: String? = null

    /** The page asks for the web view to be [heightDp] high; only a subclass that can resize does so. */
    @JavascriptInterface
    open fun changeWebviewHeight(heightDp: Int) {
    }
}
