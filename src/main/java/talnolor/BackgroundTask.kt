package talnolor

import de.talnolor.data.TalnolorDataTypes

/**
 * A message over the map about work running in the background; [job] is the work.
 */
class BackgroundTask(
    type: TalnolorDataTypes.MapHintType,
    message: String,
    val job: Runnable,
) : MessageHint(type, message)
