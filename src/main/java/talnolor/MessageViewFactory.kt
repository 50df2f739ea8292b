package talnolor

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.utils.GraphicUtils

/**
 * Makes the views of messages in message lists. A message row shows its icon (the message's icon name as a
 * drawable name) beside its texts and carries the message and its mapping tag as view tags
 * (R.id.tag_tagged_message, R.id.tag_tagged_tag), which the click handling of the lists reads.
 */
class MessageViewFactory(@JvmField val context: Context, private val clickable: Boolean) {

    /**
     * The row of [message] in a list that maps it with [tag]: format 5 shows head, lead and text in full, every
     * other format one line of the first text the message has.
     */
    fun create(message: Message, tag: NameIndexPair, connection: Connection?): View =
        createTaggedView(message, tag, connection)

    /**
     * The full view of [message] (all its texts), as shown in an expanded list or dialog.
     */
    fun createMessageView(message: Message, connection: Connection?): View =
        createTaggedView(message, NameIndexPair("", FORMAT_FULL), connection)

    /**
     * The view of [message] in the format of [tag], with both set as view tags. [connection] is the connection the
     * message belongs to, if any (the rows show no connection data of their own).
     */
    fun createTaggedView(message: Message, tag: NameIndexPair, connection: Connection?): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val icon = GraphicUtils.getDrawableByName(context, message.iconName)
        if (icon != null) {
            val iconView = android.widget.ImageView(context)
            iconView.setImageDrawable(icon)
            row.addView(iconView)
        }
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        row.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val parts = listOfNotNull(message.head, message.lead, message.text).filter { it.isNotBlank() }
        if (tag.index == FORMAT_FULL) {
            for ((i, part) in parts.withIndex()) {
                val view = TextView(context)
                view.text = part
                if (i == 0 && !message.head.isNullOrBlank()) {
                    view.setTypeface(view.typeface, Typeface.BOLD)
                }
                texts.addView(view)
            }
        } else if (parts.isNotEmpty()) {
            val view = TextView(context)
            view.text = parts[0]
            view.maxLines = 1
            view.ellipsize = TextUtils.TruncateAt.END
            texts.addView(view)
        }
        row.contentDescription = parts.joinToString("\n")
        row.setTag(R.id.tag_tagged_message, message)
        row.setTag(R.id.tag_tagged_tag, tag)
        row.isClickable = clickable
        return row
    }

    companion object {
        /** The mapping format that shows a message in full. */
        const val FORMAT_FULL = 5
    }
}
