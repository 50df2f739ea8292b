package talnolor

/**
 * A pool of `CharArray` buffers, so that they need not be allocated each time.
 * Its size can be set with the system property `kotlinx.serialization.json.pool.size`.
 */
internal object JsonCharArrayPool {
    val charArrayPool: ArrayDeque<CharArray> = ArrayDeque()
    var poolCounter : Int = 0
    /**
     * A missing or non-numeric property falls back to 1 shl 20, that is 1048576.
     */
    val POOL_SIZE : Int =
        try {
            System.getProperty("kotlinx.serialization.json.pool.size").toInt()
        } catch (e: Throwable) {
            1 shl 20
        }
}
