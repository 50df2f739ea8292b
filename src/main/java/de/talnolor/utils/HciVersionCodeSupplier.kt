/*
 * Returns hciVersion as a Double. The !! throws when hciVersion is null.
 */
package de.talnolor.utils

internal object HciVersionCodeSupplier : () -> Double {
    override fun invoke(): Double {
        return hciVersion!!.toDouble()
    }
}
