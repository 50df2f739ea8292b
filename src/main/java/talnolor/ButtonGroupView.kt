package talnolor

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

/** A row of buttons, one per [ButtonModel]; a tap on one goes to [onButtonClick]. */
class ButtonGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onButtonClick: ((ButtonModel) -> Unit)? = null

    /** Shows [buttons] in their order, in place of the buttons shown before. */
    fun setButtons(buttons: List<ButtonModel>) {
        removeAllViews()
        for (model in buttons) {
            val button = Button(context)
            button.text = model.text
            button.setOnClickListener(ActionClickListener3(16, this, model))
            addView(button)
        }
    }
}
