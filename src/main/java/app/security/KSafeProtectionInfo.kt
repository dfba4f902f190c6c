package app.security

/**
 * Metadata describing the protection state of a key or library instance.
 *
 * @property intendedLevel The security level that was intended.
 * @property effectiveLevel The security level actually in effect.
 * @property custody Where the key material is held.
 * @property notes Human-readable details about the configuration or any failures encountered.
 * @property kSafeVersion The version of the KSafe library in use.
 */
data class KSafeProtectionInfo(
    // Public Properties
    val intendedLevel: SecurityLevel,
    val effectiveLevel: SecurityLevel,
    val custody: String,
    val notes: List<String>,
    public val kSafeVersion: String = "2.1.1"
    )
