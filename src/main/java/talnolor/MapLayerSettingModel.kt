package talnolor

/**
 * Title and icon are resource ids; selected is mutable, so equality can change after insertion
 * into a set or map.
 */
data class MapLayerSettingModel(
        val id: String,
        val title: Int,
        val icon: Int,
        var selected: Boolean
)
