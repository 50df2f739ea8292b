/*
 * A location content template and its free-form string properties, which serialize under fixed
 * serial names and not the Kotlin class names.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.LocationContentStyle")
class LocationContentStyle(val template: Template, val properties: HashMap<String, String>){
    @SerialName("de.talnolor.data.LocationContentStyle.Template")
    enum class Template {
        BOOKEE,
        STATION,
        POI
    }
}
