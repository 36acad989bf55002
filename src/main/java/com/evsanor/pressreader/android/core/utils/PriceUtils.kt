/*
 * Formats prices as text, either through a locale-aware currency formatter or as a plain string
 * with a currency prefix and two decimals.
 */
package com.evsanor.pressreader.android.core.utils

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import timber.log.Timber

object PriceUtils {
    fun formatLocal(price: Float, currency: String, locale: Locale = Locale.getDefault()) =
        formatLocal(price.toDouble(), currency, locale)

    fun formatLocal(price: Double, currency: String,  locale: Locale = Locale.getDefault()): String? {
        return try {
            val formatter = NumberFormat.getCurrencyInstance(locale)
            formatter.currency = Currency.getInstance(currency)
            return formatter.format(price)
        } catch (e: Exception) {
            Timber.tag("PriceUtils").d("Currency code is wrong ($currency)")
            return null
        }
    }

    fun format(price: Float, currency: String): String {
        // For example, (3.5f, "USD") gives "USD3.50"; the decimal mark follows the default locale.
        return String.format(Locale.getDefault(), "%s%.2f", currency, price)
    }
}
