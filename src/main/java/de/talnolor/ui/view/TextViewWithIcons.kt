/*
 * Shows a text followed by a row of icons, drawn in one of two ways depending on the inner
 * TextView's maxLines. Below two lines, only the first icon is shown, as a compound drawable on
 * the right, or on the left in right-to-left layouts. From two lines on, every icon is placed
 * after the text as a vertically centered IconSpan. The text, the icons and maxLines are kept as
 * state, and every setter except setTextAppearance ends in updateContent, which redraws from that
 * state. Messages become resource IDs, resource IDs become drawables, and drawables get their
 * bounds before they are stored.
 */
package de.talnolor.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import de.talnolor.common.R
import de.talnolor.utils.ImageUtils
import de.talnolor.utils.MessagingUtils
import talnolor.Message
import talnolor.MessageIconMapper
import talnolor.MessageList
import talnolor.MessageMappingRegistry
import de.talnolor.utils.isRtl

/**
 * A view that displays a text with icons.
 *
 * The view displays the specified text first and then the icons inline directly after the text.
 */
class TextViewWithIcons(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Nullable because it is looked up by ID in the inflated layout, and every use checks it
     * first.
     */
    private val textView: TextView?

    private var iconDrawables: List<Drawable>?

    private var text: CharSequence? = null

    /**
     * Number of non-breaking spaces between two icons in span mode; it is 1 unless the layout
     * attribute sets it.
     */
    private var iconSpacing = 1

    /**
     * Number of plain spaces between the text and the first icon in span mode; in single-line mode
     * it scales the compound drawable padding instead.
     */
    private var textIconSpacing = 1

    /**
     * Image span that centers its drawable vertically on the text line.
     */
    class IconSpan(drawable: Drawable) : ImageSpan(drawable) {
        /**
         * Centers the drawable on the middle of the font's ascent-to-descent range. With baseline
         * y = 100, ascent -30 and descent 10, the middle is 100 + 10 - 20 = 90, so a 24 px
         * drawable is moved up by 12 and drawn from 78 to 102.
         */
        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val drawable = drawable
            canvas.save()
            val fm = paint.fontMetricsInt
            var transY = y + fm.descent - ((fm.descent - fm.ascent) / 2)
            transY -= (drawable.bounds.bottom - drawable.bounds.top) / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }

        /**
         * Sets the line metrics to the drawable's height around the same center that draw uses.
         * With ascent -30 and descent 10 the center is -10, so a 24 px drawable gives ascent -22
         * and descent 2. The width is bounds.right, so the bounds must be set beforehand, as
         * setIconsByDrawables does.
         */
        override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val d = drawable
            val rect = d.bounds
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drHeight = rect.bottom - rect.top
                val centerY = fmPaint.ascent + fontHeight / 2
                fm.ascent = centerY - drHeight / 2
                fm.top = fm.ascent
                fm.descent = centerY + drHeight / 2
                fm.bottom = fm.descent
            }
            return rect.right
        }
    }

    init {
        textView = LayoutInflater.from(context).inflate(R.layout.haf_message_view_content, this, true).findViewById(
            R.id.text_message
        )
        iconDrawables = null
        if (attrs != null) {
            val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.TextViewWithIcons, 0, 0)
            try {
                // Here -1 marks an absent attribute, as it does in the spacing and maxLines reads
                // below; only values above -1 are applied.
                val textAppearance = ta.getResourceId(R.styleable.TextViewWithIcons_haf_style, -1)
                if (textAppearance > -1 && textView != null) {
                    textView.setTextAppearance(textAppearance)
                }
                val hSpaceBetweenTextAndFirstIcon =
                    ta.getInt(R.styleable.TextViewWithIcons_haf_horizontal_space_between_text_and_first_icon, -1)
                val hSpaceBetweenIcons =
                    ta.getInt(R.styleable.TextViewWithIcons_haf_horizontal_space_between_icons, -1)
                val ta_maxlines = ta.getInt(R.styleable.TextViewWithIcons_haf_maxLines, -1)
                // A color of 0 and a size of 0 count as unset and leave the TextView's own values
                // in place.
                val ta_textColor = ta.getColor(R.styleable.TextViewWithIcons_haf_textColor, 0)
                val ta_textSize = ta.getDimensionPixelSize(R.styleable.TextViewWithIcons_haf_textSize, 0)
                val ta_text = ta.getText(R.styleable.TextViewWithIcons_haf_text)
                val ta_focusable = ta.getBoolean(R.styleable.TextViewWithIcons_haf_focusable, false)
                val ta_focusableDefaultValue = ta.getBoolean(R.styleable.TextViewWithIcons_haf_focusable, true)
                if (hSpaceBetweenTextAndFirstIcon > -1) {
                    textIconSpacing = hSpaceBetweenTextAndFirstIcon
                }
                if (hSpaceBetweenIcons > -1) {
                    iconSpacing = hSpaceBetweenIcons
                }
                if (textView != null) {
                    if (ta_maxlines > -1) {
                        textView.maxLines = ta_maxlines
                    }
                    if (ta_textColor != 0) {
                        textView.setTextColor(ta_textColor)
                    }
                    if (ta_textSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta_textSize.toFloat())
                    }
                    if (ta_text != null) {
                        // The text is also kept in the field, because updateContent rewrites the
                        // TextView from that field.
                        text = ta_text
                        textView.text = ta_text
                    }
                    if (ta_focusable == ta_focusableDefaultValue) {
                        textView.isFocusable = ta_focusable
                        textView.isFocusable = ta_focusable
                    }
                }
            } finally {
                ta.recycle()
            }
        }
    }

    fun updateContent() {
        val text = text

        if (textView != null) {
            textView.text = text
            if (iconDrawables != null && iconDrawables!!.isNotEmpty()) {
                // Single-line mode shows only the first icon, padded by 4 dp per textIconSpacing
                // unit at the system density. With spacing 1 and density 2.0, 4 * 1 * 2 + 0.5 =
                // 8.5, which truncates to 8 px.
                if (textView.maxLines < 2) {
                    val density = Resources.getSystem().displayMetrics.density
                    textView.compoundDrawablePadding = (4 * textIconSpacing * density + 0.5f).toInt()
                    if (textView.context.isRtl()) {
                        textView.setCompoundDrawables(iconDrawables!![0], null, null, null)
                    } else {
                        textView.setCompoundDrawables(null, null, iconDrawables!![0], null)
                    }
                } else {
                    // Replaces the text set just above with the text plus its icon spans.
                    textView.setText(buildTextWithIcons(text, iconDrawables))
                }
            } else {
                // With no icons, single-line mode drops any compound drawable, and multi-line mode
                // sets the plain text again.
                if (textView.maxLines < 2) {
                    textView.setCompoundDrawables(null, null, null, null)
                } else {
                    textView.setText(buildTextWithIcons(text, iconDrawables))
                }
            }
        }
    }

    /**
     * Appends the text, then one placeholder character carrying an IconSpan for each icon. With
     * text "Hi", both spacings at 1 and two icons, the result is "Hi", a space, a placeholder at
     * index 3, a non-breaking space and a placeholder at index 5. Without text no leading spaces
     * are added, and without icons only the text is returned, or an empty builder when the text is
     * null.
     */
    fun buildTextWithIcons(text: CharSequence?, iconDrawables: List<Drawable>?): SpannableStringBuilder {
        val textWithIcons = SpannableStringBuilder()

        if (text != null) {
            textWithIcons.append(text)
        }
        if (iconDrawables != null && !iconDrawables.isEmpty()) {
            // Add space between text and first icon
            if (text != null) {
                val textIconSpacingStringBuilder = SpannableStringBuilder()
                for (j in 0 until textIconSpacing) {
                    textIconSpacingStringBuilder.append(" ")
                }
                textWithIcons.append(textIconSpacingStringBuilder)
            }

            // Space between icons
            val iconSpacingStringBuilder = SpannableStringBuilder()
            var startSpanIndex: Int
            var endSpanIndex: Int
            for (j in 0 until iconSpacing) {
                // Non-breaking spaces keep neighbouring icons from being split across lines,
                // unlike the plain spaces before the first icon.
                iconSpacingStringBuilder.append("\u00A0")
            }

            for (j in iconDrawables.indices) {
                val iconSpan: IconSpan = IconSpan(iconDrawables[j])
                if (j > 0) {
                    textWithIcons.append(iconSpacingStringBuilder)
                }
                // Placeholder character that carries the icon span
                textWithIcons.append("a")
                startSpanIndex = textWithIcons.length - 1
                endSpanIndex = textWithIcons.length
                textWithIcons.setSpan(iconSpan, startSpanIndex, endSpanIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return textWithIcons
    }

    /**
     * Sends the description to the inner TextView, so the frame itself keeps none.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        textView?.contentDescription = contentDescription
    }

    fun setIconsByDrawables(icons: List<Drawable>?) {
        if (icons != null) {
            for (icon in icons) {
                // IconSpan reads these bounds for its width and height, and setCompoundDrawables
                // uses the bounds as given, so both need the intrinsic size from the origin.
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            }
        }
        // A null list is stored as null and drawn the same way as an empty one.
        iconDrawables = icons
        updateContent()
    }

    fun setIconsByMessages(container: String, messageHolderWithIcons: MessageList) {
        val context = context
        val messageContainer =
            MessageMappingRegistry.getInstance(getContext()).getContainer(container)

        // Maps the messages to icon entries through the named container; each entry is cast to
        // Message, so an entry of any other type throws.
        val messageIcons = MessageIconMapper.Builder(messageContainer)
            .map(messageHolderWithIcons)
        val drawableIconIds: MutableList<Int> = ArrayList()
        val iconsSpannable = SpannableStringBuilder()
        val iconsContentDescription = SpannableStringBuilder()
        drawableIconIds.clear()
        for (i in messageIcons.indices) {
            val msg = messageIcons[i] as Message

            iconsSpannable.append(" ")
            // One resource ID is collected per mapped message, in mapped order.
            val resourceId: Int = ImageUtils.getMessageIconResIdByType(context, msg)
            iconsSpannable.append(
                " ", ImageSpan(context, resourceId),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            drawableIconIds.add(resourceId)

            val messageStyleType = msg.messageStyleType
            val messageLongText: String = MessagingUtils.getMessageLongText(msg)
            val contentDescriptionStr = MessagingUtils.getMessageContentDescription(
                context, messageStyleType, messageLongText, false
            )
            if (!TextUtils.isEmpty(contentDescriptionStr)) {
                iconsContentDescription.append(contentDescriptionStr)
                // Add separator between content descriptions
                iconsContentDescription.append(";")
            }
        }

        setIconsByResIds(drawableIconIds)
    }

    /**
     * IDs whose drawable lookup returns null are skipped, and a null list yields an empty one,
     * which clears the icons.
     */
    fun setIconsByResIds(iconIds: List<Int>?) {
        val icons: MutableList<Drawable> = ArrayList<Drawable>()
        if (iconIds != null) {
            for (id in iconIds) {
                val resources = resources
                val theme = context.theme
                val drawable = ResourcesCompat.getDrawable(resources, id, theme)

                if (drawable != null) icons.add(drawable)
            }
        }
        setIconsByDrawables(icons)
    }

    fun setMaxLines(maxLines: Int) {
        if (textView != null) {
            // The multi-line branch of updateContent never clears compound drawables, so leaving
            // single-line mode removes the one set there.
            if (textView.maxLines == 1 && maxLines > 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            textView.maxLines = maxLines
        }
        updateContent()
    }

    fun setText(text: CharSequence?) {
        // The icons stay as they are; only the text changes before the redraw.
        this.text = text
        updateContent()
    }

    /**
     * Applies only to the inner TextView and does not call updateContent; a null value is ignored.
     */
    fun setTextAppearance(textAppearance: Int?) {
        if (textAppearance != null && textView != null) {
            textView.setTextAppearance(textAppearance)
        }
    }
}
