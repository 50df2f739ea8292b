package talnolor

/**
 * A wagon row of a [WagonAdapter] with the wagon it shows ([data]); [listener] hears when the user
 * removes it.
 */
class WagonItem(val data: Any?, var listener: RemoveListener? = null) {

    fun interface RemoveListener {
        fun onRemoveClicked(data: Any?)
    }
}
