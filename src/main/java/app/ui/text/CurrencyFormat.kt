/*
 * Formats amounts as whole numbers with commas for grouping, whatever separators the default
 * locale would use.
 */
package app.ui.text

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

private val decimalSymbols = DecimalFormatSymbols()
    .apply {
        groupingSeparator = ','
        decimalSeparator = '.'
    }

fun formatCurrency(amount: Double) =
    DecimalFormat("###,###,###.#", decimalSymbols).run {
        isGroupingUsed = true
        // With no fraction digits, 1234.5 rounds half-even to "1,234", so the pattern's ".#" never
        // prints.
        maximumFractionDigits = 0
        minimumFractionDigits = 0
        isDecimalSeparatorAlwaysShown = false
        format(amount)
    }
