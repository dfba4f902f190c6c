/*
 * Holds text helpers that bold format arguments inside a resolved string resource, turn camel case
 * into spaced upper case, and insert a formatted amount into the currency prefix resource.
 */
package app.ui.text

import app.resources.AppStrings
import app.resources.currencyPrefixString
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Applies the style to the first occurrence of s in the string.
private fun addBoldSpan(style: SpanStyle, string: AnnotatedString, s: String): AnnotatedString {
    val builder = AnnotatedString.Builder()
    val startRide = string.text.indexOf(s)
    val endRide = startRide + s.length
    builder.append(string)
    builder.addStyle(
        style,
        startRide,
        endRide
    )
    return builder.toAnnotatedString()
}

@Composable
fun stringWithBoldedPlaceholder(resource: StringResource, vararg formatArgs: Any): AnnotatedString {
    val formatted = stringResource(resource, *formatArgs)

    val builder = AnnotatedString.Builder()
    builder.append(formatted)
    var result = builder.toAnnotatedString()
    // Each argument is matched by its toString at its first occurrence in the whole formatted
    // text, and bold spans accumulate because each call copies the previous result.
    formatArgs.forEach { s ->
        result = addBoldSpan(SpanStyle(fontWeight = FontWeight.Bold), result, s.toString())
    }
    return result
}

/**
 * A space goes before every upper-case letter except at index 0, then everything is uppercased:
 * "totalAmountDue" becomes "TOTAL AMOUNT DUE".
 */
fun String.splitCamelCaseUpper() = buildString {
    for (indexedChar in this@splitCamelCaseUpper.withIndex()) {
        if (indexedChar.value.isUpperCase() && indexedChar.index > 0) {
            append(' ')
        }
        append(indexedChar.value)
    }
}.uppercase()

/**
 * formatCurrency runs first, so 1500.0 is substituted into the currency prefix template as
 * "1,500".
 */
@Composable
fun withCurrencyPrefix(amount: Double) = stringResource(
    AppStrings.currencyPrefixString,
    formatCurrency(amount)
)
