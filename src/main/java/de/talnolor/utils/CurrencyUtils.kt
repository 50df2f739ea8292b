package de.talnolor.utils

import android.content.Context
import java.text.NumberFormat
import java.util.Currency

/**
 * Formats [amount], given in the currency's minor unit (cents), as a price in the context's
 * locale. A known ISO 4217 [currency] code is formatted with its symbol; an unknown or missing
 * code leaves the amount with two decimals, followed by the code when there is one.
 */
fun Context.getCurrencyString(amount: Int, currency: String?): String {
    @Suppress("DEPRECATION")
    val locale = resources.configuration.locale
    val knownCurrency = currency?.let {
        try {
            Currency.getInstance(it)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
    if (knownCurrency != null) {
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = knownCurrency
        val digits = knownCurrency.defaultFractionDigits.coerceAtLeast(0)
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(amount / Math.pow(10.0, digits.toDouble()))
    }
    val format = NumberFormat.getNumberInstance(locale)
    format.minimumFractionDigits = 2
    format.maximumFractionDigits = 2
    val number = format.format(amount / 100.0)
    return if (currency.isNullOrEmpty()) number else "$number\u00A0$currency"
}
