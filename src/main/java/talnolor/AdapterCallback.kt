package talnolor

/**
 * A task run against an adapter; [kind] picks what it does with [target]. 5: redraws all rows of a
 * station board.
 */
class AdapterCallback(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            5 -> (target as StationTableAdapter).notifyDataSetChanged()
            else -> throw IllegalArgumentException("unknown adapter callback kind $kind")
        }
    }
}
