package talnolor

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button whose click runs [onClickAction] (wired with DispatchingClickListener(3, button)).
 */
class CallbackButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    var onClickAction: () -> Unit = {}
}
