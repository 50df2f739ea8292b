package talnolor

import de.talnolor.spf.R

/**
 * Texts derived from a value of a screen, selected by [kind]: 6 is the line under the title of the
 * push subscription screen ([target]), naming start and destination of the subscribed abo.
 */
class IndexedMapper(private val kind: Int, private val target: Any?) : (Any?) -> CharSequence? {
    override fun invoke(value: Any?): CharSequence? {
        val fragment = target as PushSubscribeFragment
        val abo = value as PushAbo?
        val start = abo?.startLocationName
        val destination = abo?.destinationLocationName
        // Without both names there is nothing to describe.
        return if (start != null && destination != null) {
            fragment.getString(R.string.haf_push_interval_header, start, destination)
        } else {
            null
        }
    }
}
