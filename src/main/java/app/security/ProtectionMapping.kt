/*
 * Converts a per-write storage protection into a protection level by mirroring the encrypted
 * protection setting.
 */
package app.security

@OptIn(InternalKSafeApi::class)
internal fun StorageProtection.toSecurityLevel(): ProtectionLevel? = when (this) {
    // Plain writes are unencrypted, so they yield no level (null).
    StorageProtection.Plain -> null
    is StorageProtection.Encrypted -> when (protection) {
        Protection.DEFAULT -> ProtectionLevel.DEFAULT
        Protection.HARDWARE_ISOLATED -> ProtectionLevel.HARDWARE_ISOLATED
    }
}
