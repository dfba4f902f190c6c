package datetime.range

/**
 * Result of validating an input.
 * The sealed type ensures every possible outcome is handled explicitly.
 */
sealed interface ValidationResult {
    /**
     * Validation was successful. Contains the validated input.
     */
    data class Valid(val input: Any?) : ValidationResult

    /**
     * Validation failed. Contains the input and the reason.
     */
    data class Invalid(
        val input: Any?,
        val reason: InvalidReason,
    ) : ValidationResult
}
