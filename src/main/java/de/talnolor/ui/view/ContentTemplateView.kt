package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import talnolor.TextContentModule

/**
 * Base of the content templates of a location: a vertical layout whose subclasses name their text
 * modules, the button of the external content and the divider.
 */
abstract class ContentTemplateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    abstract val contentModules: List<TextContentModule>
    abstract val externalContentButton: Button?
    abstract val dividerView: View?

    init {
        orientation = VERTICAL
    }
}
