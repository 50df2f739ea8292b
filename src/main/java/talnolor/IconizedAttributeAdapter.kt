/*
 * Turns each journey attribute that PropertyAdapter lists into a bare icon, taking its drawable
 * and its text, used as the content description, from an AttributeResourceProvider; the list gets
 * no footer.
 */
package talnolor

import android.content.Context
import android.view.View
import android.widget.ImageView
import de.talnolor.data.JourneyProperty
import de.talnolor.data.JourneyPropertyList
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.AttributeResourceProvider

/**
 * The attributes that are shown as icons only; the attribute's text is the icon's content
 * description.
 */
class IconizedAttributeAdapter(
    private val context: Context,
    list: JourneyPropertyList<JourneyAttribute>,
    shown: List<JourneyProperty<JourneyAttribute>>
) : PropertyAdapter(list, shown) {

    /**
     * Each call builds a new ImageView, so no row view is reused.
     */
    override fun createItemView(listView: CustomListView, position: Int): View {
        // Every shown property must hold a JourneyAttribute, or this cast throws.
        val attribute = (properties[position] as JourneyProperty<*>).item as JourneyAttribute
        val provider = AttributeResourceProvider(context, attribute)
        return ImageView(context).apply {
            setImageDrawable(provider.drawable)
            contentDescription = provider.text
        }
    }

    override fun createFooterView(listView: CustomListView): View? = null
}
