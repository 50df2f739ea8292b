package talnolor

/**
 * A named marker value (for example "no value yet"), told apart from real values by identity.
 */
class LoadState(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
