package talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.StyledProductIcon
import de.talnolor.utils.StyleUtils
import java.util.Vector

class IvConSection : JsonSection, FootwaySection {
    private var iconCache: StyledProductIcon? = null

    /**
     * Accepts only objects whose class is IVCS, the tag the copying constructor writes.
     */
    constructor(u: JsonObjectReader) : super(u) {
        if ("IVCS" != u.getValue("class").asString) {
            throw IllegalArgumentException("JsonIVConSection: invalid 'class' value")
        }
    }

    /**
     * gisContext is written only when present. Its getter returns null when the key is absent.
     */
    constructor(g: FootwaySection) : super(g) {
        json.putString("class", "IVCS")
        json.putObject("gisType", AboBoardingFragment.toJson(g.type, TalnolorDataTypes.IVGisType::class.java))
        json.putBoolean("hidden", g.isHidden)
        LocationConverter.putIfNotNull(json, "gisContext", g.gisContext)
        json.putObject("style", AboBoardingFragment.toJson<Any>(g.icon, StyledProductIcon::class.java))
        json.putObject("overviewStyle", AboBoardingFragment.toJson<Any>(g.overviewStyle, LineAppearance::class.java))
        json.putObject("detailStyle", AboBoardingFragment.toJson<Any>(g.detailStyle, LineAppearance::class.java))
    }

    override fun getGisContext(): String? =
         if (json.members.containsKey("gisContext")) json.getObject("gisContext").asString else null

    override fun getDetailStyle(): LineAppearance? {
            // With no stored detail style, one is built from the "style" icon plus the IV line
            // style. It is built fresh on every call.
            var obj = LocationConverter.getObjectValue(json, "detailStyle")
            if (obj == null) {
                val style = IconLineAppearance(LocationConverter.getProductIcon(json, "style"))
                style.lineStyle = StyleUtils.getIvLineStyle(this)
                obj = style
            }
            return obj
        }

    override fun getOverviewStyle(): LineAppearance? {
            // Same fallback as detailStyle, also rebuilt on every call.
            var obj = LocationConverter.getObjectValue(json, "overviewStyle")
            if (obj == null) {
                val style = IconLineAppearance(LocationConverter.getProductIcon(json, "style"))
                style.lineStyle = StyleUtils.getIvLineStyle(this)
                obj = style
            }
            return obj
        }

    /**
     * Stops are never kept: reads return null and writes are dropped.
     */
    override fun getItems(): Vector<NavigationElement>? = null

    override fun setItems(items: Vector<NavigationElement>?) {}

    override fun getType(): TalnolorDataTypes.IVGisType {
        return AboBoardingFragment.fromJson(json.getObject("gisType"), TalnolorDataTypes.IVGisType::class.java)
    }

    override val isSelectable: Boolean
        get() = false

    override fun isHidden(): Boolean =
         json.getValue("hidden").asBoolean

    override val isReadOnly: Boolean
        get() = false

    override fun getIcon(): StyledProductIcon {
            // Read from "style" only while nothing is cached. If that read yields null, an empty
            // icon is cached, so later calls return the same object.
            iconCache = if (iconCache == null) LocationConverter.getProductIcon(json, "style") else iconCache
            return iconCache ?: StyledProductIcon().also { iconCache = it }
        }

    override fun hasItems(): Boolean {
        return false
    }

    override fun getTrafficInformation(): JourneyStops? =
         null
}
