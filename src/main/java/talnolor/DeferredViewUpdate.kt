/*
 * Holds a UI or JavaScript update to run later and picks its work by kind. Kinds 0 and 1 switch a
 * page fragment between its content view and its no-content layout with error text. Any other kind
 * sends a JavaScript call with the result text and success flag to a TicketJavaScriptInterface
 * listener. Each constructor pairs its target type with a kind, and run() casts target back by
 * kind, so a mismatched pair throws ClassCastException only when run() executes.
 */
package talnolor

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

class DeferredViewUpdate : Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any
    @JvmField
    val success: Boolean
    @JvmField
    val text: CharSequence?

    constructor(jsInterface: TicketJavaScriptInterface, result: String, success: Boolean) {
        this.kind = 2
        this.target = jsInterface
        this.text = result
        this.success = success
    }

    /**
     * Pass kind 0 or 1 with the matching fragment. A fragment with any other kind reaches the
     * JavaScript branch and fails its cast.
     */
    constructor(fragment: Fragment, success: Boolean, text: CharSequence?, kind: Int) {
        this.kind = kind
        this.target = fragment
        this.success = success
        this.text = text
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val fragment = this.target as FavoriteConnectionPageFragment
                val success = this.success
                val errorMessage = text
                val loadingView = fragment.loadingView
                // The loading view is hidden in both outcomes before one of the two layouts is
                // chosen.
                loadingView?.visibility = View.GONE
                // Every view is read from the fragment and null-checked, so a view that is null on
                // the fragment is skipped rather than causing a crash.
                if (success) {
                    val noContentLayout = fragment.noContentLayout
                    noContentLayout?.visibility = View.GONE
                    val errorText = fragment.errorText
                    errorText?.visibility = View.GONE
                    val connectionView = fragment.connectionView
                    if (connectionView != null) {
                        connectionView.visibility = View.VISIBLE
                        connectionView.setWalkInfoVisible(false)
                        connectionView.setTravelInfosFixLinesCount(2)
                    }
                } else {
                    val noContentLayout = fragment.noContentLayout
                    noContentLayout?.visibility = View.VISIBLE
                    val errorText = fragment.errorText
                    if (errorText != null) {
                        errorText.visibility = View.VISIBLE
                        // A null message shows empty text.
                        errorText.text = errorMessage
                    }
                    val connectionView = fragment.connectionView
                    connectionView?.visibility = View.GONE
                }
                return
            }

            1 -> {
                val fragment = this.target as LocationDeparturesPageFragment
                val success = this.success
                val errorMessage = text
                val emptyLoadingView = fragment.emptyLoadingView
                emptyLoadingView?.visibility = View.GONE
                if (success) {
                    val noListLayout = fragment.noListLayout
                    noListLayout?.visibility = View.GONE
                    val errorTextView = fragment.errorTextView
                    errorTextView?.visibility = View.GONE
                    val listView = fragment.listView
                    listView?.visibility = View.VISIBLE
                } else {
                    val noListLayout = fragment.noListLayout
                    noListLayout?.visibility = View.VISIBLE
                    val errorTextView = fragment.errorTextView
                    errorTextView?.visibility = View.VISIBLE
                    // The error view is read a second time; its text is set only when it is not
                    // null.
                    val errorView: TextView? = fragment.errorTextView
                    errorView?.text = errorMessage
                    val listView = fragment.listView
                    listView?.visibility = View.GONE
                }
                return
            }

            else -> {
                val jsInterface = this.target as TicketJavaScriptInterface
                val result = this.text as String
                val success = this.success
                // The two arguments are turned into JavaScript literals by AppFeatures.toJsLiteral
                // and joined with a comma inside one javascript: call string.
                jsInterface.callbackListener.onResult(
                    "javascript:onPaymentTestResult(" + AppFeatures.toJsLiteral(result) + ',' +
                        AppFeatures.toJsLiteral(success) + ')'
                )
            }
        }
    }
}
