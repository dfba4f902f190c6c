/*
 * Reads and writes JSON for the script runtime. parseValue walks a character ListIterator and
 * picks the object, array or primitive parser by the first non-blank character; the helpers step
 * back one character when a match fails. stringifyValue walks values recursively, unwraps wrappers
 * and writes objects from their own enumerable string keys.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue
import scanner.escape
import scanner.fetchNumber
import scanner.readQuoted
import scanner.unescape

/**
 * Registers parse and stringify on the JSON object; parse turns its first argument into text
 * before reading it.
 */
fun createJson(): JsObject {
    return JsObjectBuilder("JSON").apply {
        applyArgs(JsValues.fromString("parse"), arrayOf("string")) { context, args ->
            val string = context.asText(args[0] as JsValue)
            // The text is copied into a list of characters so the parsers can step back with
            // previous().
            parseValue(string.toList().listIterator())
        }
        applyArgs(JsValues.fromString("stringify"), arrayOf("object")) { context, args ->
            JsValues.fromString(stringifyValue(args[0], context))
        }
    }.build()
}

/**
 * Skips whitespace first; on a mismatch only the non-whitespace character is stepped back, so the
 * skipped whitespace stays consumed.
 */
private fun consumeChar(iterator: ListIterator<Char>, char: Char): Boolean {
    val next = nextNonWhitespace(iterator)
    return if (next == char)
        true
    else {
        // e.g. looking for ']' in "  1": the spaces are gone, and '1' is put back for the next
        // read.
        iterator.previous()
        false
    }
}

/**
 * Characters matched before a mismatch are not put back.
 */
private fun consumeWord(iterator: ListIterator<Char>, word: String): Boolean {
    for (element in word) {
        if (!consumeChar(iterator, element))
            return false
    }
    return true
}

/**
 * Tail-recursive, so long runs of whitespace do not grow the stack; throws NoSuchElementException
 * when the input runs out.
 */
private tailrec fun nextNonWhitespace(iterator: ListIterator<Char>): Char {
    val value = iterator.next()
    if (value.isWhitespace()) {
        return nextNonWhitespace(iterator)
    }
    return value
}

/**
 * Called after '[' is consumed. e.g. "1, 2]" gives [1, 2]: each pass reads an item, drops a
 * following comma and stops at ']'. A lone "]" gives an empty array.
 */
private fun parseArray(iterator: ListIterator<Char>): JsArray {
    val list = ArrayList<JsValue?>()
    while (true) {
        // Only ']' ends the list; a comma between items is skipped when present but never
        // required.
        if (consumeChar(iterator, ']')) break
        val item = parseValue(iterator)
        list.add(item)
        consumeChar(iterator, ',')
    }
    return JsArray(list)
}

private fun parseValue(iterator: ListIterator<Char>): JsValue? {
    if (iterator.hasNext().not()) throw JsonSyntaxError("Invalid JSON (empty value)")
    // '{' and '[' stay consumed here, so parseObject and parseArray start just inside the bracket.
    val next = nextNonWhitespace(iterator)
    return when (next) {
        '{' -> parseObject(iterator)
        '[' -> parseArray(iterator)
        else -> {
            // Step back so parsePrimitive sees the first character itself, such as the opening
            // quote.
            iterator.previous()
            parsePrimitive(iterator)
        }
    }
}

/**
 * Called after '{' is consumed. Each pass wants a quoted key, then ':' and a value, then an
 * optional comma, until '}'; e.g. "\"a\": 1}" gives {a: 1}.
 */
private fun parseObject(iterator: ListIterator<Char>): JsObject {
    val builder = JsObjectBuilder("Object")
    while (true) {
        if (consumeChar(iterator, '}')) break
        // After the mismatch is stepped back, nextIndex is the index of the offending character:
        // for "{x" the message reports 1.
        if (!consumeChar(iterator, '"')) throw JsonSyntaxError("Invalid JSON - '\"' was expected at ${iterator.nextIndex()}")
        val keyBuilder = StringBuilder()
        // Key characters are taken as-is up to the next '"'.
        do {
            val it = iterator.next()
            if (it != '\"')
                keyBuilder.append(it)
            else break
        } while (true)
        val key = keyBuilder.toString()
        if (!consumeChar(iterator, ':')) throw JsonSyntaxError("Invalid JSON - ':' was expected at ${iterator.nextIndex()}")
        builder.put(JsValues.fromString(key), parseValue(iterator))
        consumeChar(iterator, ',')
    }
    return builder.build()
}

private fun parsePrimitive(iterator: ListIterator<Char>): JsValue? {
    // The opening quote is consumed here, so readQuoted starts at the first character of the text,
    // and unescape runs over what it returns.
    if (consumeChar(iterator, '"')) {
        val text = iterator.readQuoted('"')
        return JsString.of(
            unescape(text)
        )
    }
    // JSON null is represented as a Kotlin null
    if (consumeWord(iterator, "null"))
        return null
    if (consumeWord(iterator, "true"))
        return BooleanValue(true)
    if (consumeWord(iterator, "false"))
        return BooleanValue(false)
    // Anything that is not a string, null or a boolean must be a number starting with a digit or '-'.
    val first = nextNonWhitespace(iterator)
    // previousIndex is the index of the character just read: for input "x" the message reports 0.
    if (!first.isDigit() && first != '-') throw JsonSyntaxError("Invalid JSON: number expected but got $first at ${iterator.previousIndex()}")
    // The first character is already read, so it is handed to fetchNumber to start the text.
    // NumberSupport.parse then gives a Long for "12" and a Double for "1.5".
    val text = iterator.fetchNumber(first)
    text.let(NumberSupport::parse)
        .let(JsValues::fromNumber)
        .let { return it }
}

/**
 * A JsArray, being a List, is written as an array. A JsNumber is a wrapper, so it is unwrapped and
 * printed by Kotlin's Number.toString; e.g. Long 3 comes out as "3".
 */
private suspend fun stringifyValue(value: Any?, context: Context2): String {
    var current = value
    // Loops so that wrappers nested inside wrappers are all unwrapped.
    loop@ while (true) {
        when (current) {
            null -> return "null"
            is Boolean -> return current.toString()
            is List<*> -> return stringifyList(current, context)
            is JsObject -> return stringifyMap(current, context)
            is Number -> return current.toString()
            // wrapped values are unwrapped and stringified again
            is JsWrapperValue -> {
                current = current.value
                continue@loop
            }
        }

        // Null, booleans and numbers were already emitted unquoted above; every other value is
        // quoted after escaping.
        if (current is JsValue) {
            // Script values that reach here, such as JsString, take their text from the context's
            // asText and are then escaped and quoted.
            val textValue = context.asText(current)
            return "\"${textValue.let(::escape)}\""
        }

        // Kotlin values that are not script values, such as a plain String, are quoted from their
        // toString.
        return "\"${current.toString().let(::escape)}\""
    }
}

private suspend fun stringifyList(list: List<*>, context: Context2): String {
    val str = StringBuilder()
    str.append('[')
    for (index in list.indices) {
        val content = stringifyValue(list[index], context)
        str.append(content)
        str.append(',')
    }
    // The trailing comma is trimmed, e.g. "[1,2," becomes "[1,2]"; an empty list gives "[]".
    return str.toString().removeSuffix(",") + "]"
}

private suspend fun stringifyMap(value: JsObject, context: Context2): String {
    val str = StringBuilder()
    str.append('{')
    // Each key is written between quotes from its toString, in the runtime's key order; each value
    // goes through stringifyValue, so nested objects recurse.
    value.getSortedOwnKeys(context, onlyStrings = true, onlyEnumerable = true).forEach { key ->
        str.append('"')
        str.append(key)
        str.append('"')
        str.append(':')
        val content = value.getProperty(key, context).let { stringifyValue(it, context) }
        str.append(content)
        str.append(',')
    }
    // An empty object gives "{}".
    return str.toString().removeSuffix(",") + "}"
}
