package talnolor

import de.talnolor.data.TalnolorDataTypes

/**
 * A message the map screen shows over the map, of the given kind.
 */
open class MessageHint(
    val type: TalnolorDataTypes.MapHintType,
    val message: String,
)
