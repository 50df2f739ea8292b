package talnolor

import android.content.Context

/**
 * Choices of the partial search a section view offers next to its walk preview map: the time
 * shifts (in minutes) the picker shows and the one used without a picker.
 */
class PreviewMapHelper(val context: Context) {

    /** Minutes by which a partial search looks earlier or later. */
    val timeValues: IntArray = intArrayOf(5, 10, 15, 30, 60)

    /** Index into [timeValues] used when the time chooser is off. */
    val defaultTimeIndex: Int = 1
}
