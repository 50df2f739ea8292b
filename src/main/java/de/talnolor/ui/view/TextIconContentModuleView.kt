/*
 * Inflates a vertical module with a text, an icon and an optional divider, shown only when the
 * hasDivider attribute is true. setTextOrHide hides the whole module for empty text, and setImage
 * sets the icon.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.common.R
import de.talnolor.utils.process
import de.talnolor.utils.setVisible
import talnolor.TextContentModule

abstract class TextIconContentModuleView : LinearLayout, TextContentModule {

    protected val textContent: TextView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation has to come before the lookups below, because the divider, text and icon views
        // exist only after it.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_content_module_text_icon, this, true)
        orientation = VERTICAL
        attrs.process(context, *R.styleable.TextIconContentModuleView) {
            findViewById<View>(R.id.divider_module).setVisible(
                getBoolean(R.styleable.TextIconContentModuleView_hasDivider, false)
            )
        }
        textContent = findViewById<TextView>(R.id.text_content_module)
    }

    fun setTextOrHide(text: String?): Boolean {
        textContent.text = text
        // A null or empty text gives GONE and a return of false, and any other text gives VISIBLE
        // and true.
        setVisibility(if (text.isNullOrEmpty()) View.GONE else View.VISIBLE)
        return visibility == View.VISIBLE
    }

    fun setImage(@DrawableRes iconResId: Int, @StringRes contentDescriptionRes: Int = 0) {
        findViewById<ImageView>(R.id.icon_content_module).also {
            it.setImageResource(iconResId)
            // With 0, the icon keeps whatever description and accessibility setting it had before.
            if (contentDescriptionRes != 0) {
                it.contentDescription = it.resources.getString(contentDescriptionRes)
                it.importantForAccessibility= IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }
}
