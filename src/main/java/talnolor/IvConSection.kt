/*
 * Wraps a JSON object as a footway section and reads every property back from that object. It can
 * be built from JSON that must carry class "IVCS", or from another section, whose values are
 * copied into JSON. Styles fall back to values derived from the stored icon, and the icon is
 * cached after the first read.
 */
package talnolor

import com.google.gson.JsonObject
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.StyledProductIcon
import de.talnolor.utils.StyleUtils
import java.util.Vector

class IvConSection : JsonSection, FootwaySection {
    /**
     * Set by the first getIcon call and never cleared, so later changes to the "style" entry are
     * not seen.
     */
    private var iconCache: StyledProductIcon? = null

    /**
     * A class value other than "IVCS" throws, and so does a missing "class" entry, because
     * asString is then called on null.
     */
    constructor(u: JsonObject) : super(u) {
        if ("IVCS" != u.get("class").asString) {
            throw IllegalArgumentException("JsonIVConSection: invalid 'class' value")
        }
    }

    /**
     * Copies each property of the source section into the JSON object prepared by the superclass
     * constructor, under the keys that the getters read.
     */
    constructor(g: FootwaySection) : super(g) {
        json.addProperty("class", "IVCS")
        json.add("gisType", JsonSerializers.gson.toJsonTree(g.type, TalnolorDataTypes.IVGisType::class.java))
        json.addProperty("hidden", g.isHidden)
        // Adds gisContext only when it is non-null, which is why getGisContext checks has() before
        // reading it.
        LocationConverter.putIfNotNull(json, "gisContext", g.gisContext)
        json.add("style", JsonSerializers.gson.toJsonTree(g.icon, StyledProductIcon::class.java))
        json.add("overviewStyle", JsonSerializers.gson.toJsonTree(g.overviewStyle, LineAppearance::class.java))
        json.add("detailStyle", JsonSerializers.gson.toJsonTree(g.detailStyle, LineAppearance::class.java))
    }

    override fun getGisContext(): String? =
         if (json.has("gisContext")) json.get("gisContext").asString else null

    /**
     * When no "detailStyle" is stored, a fresh appearance is built from the "style" icon on each
     * call; it is not saved back into the JSON.
     */
    override fun getDetailStyle(): LineAppearance? {
            var obj = LocationConverter.getObjectValue(json, "detailStyle")
            if (obj == null) {
                val style = MutableLineAppearance(LocationConverter.getProductIcon(json, "style"))
                style.lineStyle = StyleUtils.getIvLineStyle(this)
                obj = style
            }
            return obj
        }

    /**
     * Uses the same fallback as getDetailStyle, so both styles match when neither one is stored.
     */
    override fun getOverviewStyle(): LineAppearance? {
            var obj = LocationConverter.getObjectValue(json, "overviewStyle")
            if (obj == null) {
                val style = MutableLineAppearance(LocationConverter.getProductIcon(json, "style"))
                style.lineStyle = StyleUtils.getIvLineStyle(this)
                obj = style
            }
            return obj
        }

    /**
     * This section never holds navigation items, so setItems ignores its argument and hasItems is
     * always false.
     */
    override fun getItems(): Vector<NavigationElement>? = null

    override fun setItems(items: Vector<NavigationElement>?) {}

    override fun getType(): TalnolorDataTypes.IVGisType {
        return JsonSerializers.gson.fromJson(json.get("gisType"), TalnolorDataTypes.IVGisType::class.java)
    }

    val isSelectable: Boolean
        get() = false

    /**
     * Reads the value without a presence check, so the JSON must contain "hidden".
     */
    override fun isHidden(): Boolean =
         json.get("hidden").asBoolean

    val isReadOnly: Boolean
        get() = false

    override fun getIcon(): StyledProductIcon {
            iconCache = if (iconCache == null) LocationConverter.getProductIcon(json, "style") else iconCache
            // If the JSON has no usable icon, a default StyledProductIcon is created and cached,
            // so this method never returns null.
            return iconCache ?: StyledProductIcon().also { iconCache = it }
        }

    override fun hasItems(): Boolean {
        return false
    }

    override fun getTrafficInformation(): JourneyStops? =
         null
}
