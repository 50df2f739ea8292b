package talnolor

/**
 * Compatibility switches for HCI servers older than 1.5.
 */
object HciCompat {
    /** Whether values that HCI 1.5 replaced are still read in their old (legacy) form; off by default. */
    @JvmField
    var legacyMode: Boolean = false
}
