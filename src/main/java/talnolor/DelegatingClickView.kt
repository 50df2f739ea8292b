package talnolor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A view that hands its clicks to [clickHandler] (wired with DispatchingClickListener(8, view)).
 */
class DelegatingClickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Receives the clicked view. */
    fun interface ClickHandler {
        fun onViewClicked(view: View)
    }

    var clickHandler: ClickHandler = ClickHandler { }
}
