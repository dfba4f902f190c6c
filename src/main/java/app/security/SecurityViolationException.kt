package app.security

/**
 * Exception thrown when a security operation is blocked, carrying the [SecurityViolation]
 * that caused it.
 *
 * @param violation The [SecurityViolation] code describing the rejected operation.
 */
class SecurityViolationException(
    val violation: SecurityViolation
) : RuntimeException("Security violation: ${violation.name}")
