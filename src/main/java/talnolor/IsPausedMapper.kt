/*
 * Maps a push abo to its paused flag; null for no abo or a non-interval abo.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import de.talnolor.data.IntervalPushAbo

class IsPausedMapper : Transformer<PushAbo?, Boolean?> {
    override fun apply(id: PushAbo?): Boolean? {
        return (id as? IntervalPushAbo)?.isPaused
    }
}
