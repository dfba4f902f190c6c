/*
 * Checks text against a set of rules, reporting which ones fail.
 */
package validation

fun String.passesAll(rules: Set<Validator>): Boolean =
    rules.findFailures(this).isEmpty()

fun Set<Validator>.findFailures(text: String): List<Validator> =
    filterNot { it.isValid(text) }
