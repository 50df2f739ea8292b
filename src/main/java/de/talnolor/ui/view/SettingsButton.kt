/*
 * Settings row inflated from a layout, with an icon, title, description, colored status text and
 * divider. Child views are found by lookup objects through lazy delegates, so they resolve on
 * first use, after the inflation in init. Every setter tolerates a lookup that returns null. XML
 * attributes, when given, fill the icon, title and description.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import talnolor.DescriptionLookup
import talnolor.DividerLookup
import talnolor.IconLookup
import talnolor.SettingsStatusLookup
import talnolor.TitleLookup

/**
 * Settings Button custom view
 */
open class SettingsButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val iconView by lazy(IconLookup(this))
    private val titleView by lazy(TitleLookup(this))
    private val descriptionView by lazy(DescriptionLookup(this))
    private val statusView by lazy(SettingsStatusLookup(this))
    private val dividerView by lazy(DividerLookup(this))

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_settings_button, this, true)

        // Attributes are read only when the view is inflated with attrs; buttons created in code
        // start empty.
        attrs?.let {
            context.theme.obtainStyledAttributes(it, R.styleable.SettingsButton, 0, 0)
                .apply {
                    try {
                        setIcon(getDrawable(R.styleable.SettingsButton_sb_icon))
                        setTitle(getText(R.styleable.SettingsButton_sb_title))
                        setDescription(getText(R.styleable.SettingsButton_sb_description))
                    } finally {
                        recycle()
                    }
                }
        }
    }

    fun setTitle(text: CharSequence?) {
        titleView?.text = text
    }

    /**
     * Hides the description when the text is null or empty.
     */
    fun setDescription(text: CharSequence?) {
        descriptionView?.run {
            this.text = text
            ViewUtils.setVisible(this, !TextUtils.isEmpty(text))
        }
    }

    fun setIcon(drawable: Drawable?) {
        iconView?.setImageDrawable(drawable)
    }

    /**
     * A textResource of 0 clears and hides the status. Otherwise the status is shown in the
     * permission-on color when enabled and in the off color when not.
     */
    fun setStatus(@StringRes textResource: Int, enabled: Boolean) {
        statusView?.run {
            text = if (textResource == 0) null else context.getString(textResource)
            setTextColor(ContextCompat.getColor(context, if (enabled) de.talnolor.spf.R.color.haf_permission_on else de.talnolor.spf.R.color.haf_permission_off))
            ViewUtils.setVisible(this, textResource != 0)
        }
    }

    fun setDividerVisible(isVisible: Boolean) {
        dividerView?.let { ViewUtils.setVisible(it, isVisible) }
    }
}
