/*
 * Protection is what a caller asks for, and ProtectionLevel is what a stored value records.
 * SecurityLevel and SecurityViolation declare no constants, so no value of either can exist yet.
 */
package app.security

/** Where a value's key is kept, as a caller asks for it. */
public enum class Protection {
    /** The platform keystore. */
    DEFAULT,

    /** A separate secure chip (StrongBox), where the device has one. */
    HARDWARE_ISOLATED,
}

/** The level an encrypted value is stored at; plain values have none. */
public enum class ProtectionLevel {
    DEFAULT,
    HARDWARE_ISOLATED,
}

/**
 * The security level of a storage instance, reported in [KSafeProtectionInfo]; no level is named
 * yet, as nothing reports one.
 */
public enum class SecurityLevel

/**
 * What a blocked operation violated, carried by [SecurityViolationException]; no check raises
 * one yet.
 */
public enum class SecurityViolation

/** The device-local stores a [StorageManager] keeps its keys in. */
public typealias DeviceKeyStorage = app.keycache.KeyCore
