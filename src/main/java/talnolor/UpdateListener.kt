package talnolor

/** An update that [UpdateListener]s are told of. */
interface UpdateEvent

/** Told of updates. */
interface UpdateListener {
    fun onUpdate(event: UpdateEvent?)
}

/** Reacts to updates by firing its [trigger] (see [SearchListener.onUpdate]). */
interface UpdateHandler {
    val trigger: Trigger

    fun interface Trigger {
        fun fire()
    }
}
