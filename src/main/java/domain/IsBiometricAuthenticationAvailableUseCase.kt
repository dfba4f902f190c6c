/*
 * Computes the answer afresh on every call, so a fingerprint enrolled or removed while the app
 * runs shows in the next answer.
 */
package domain

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Build

/**
 * Whether the device can check a strong biometric (a fingerprint) right now: the sensor exists
 * and one is enrolled. The check by strength needs Android 11; older devices unlock with the PIN.
 */
class IsBiometricAuthenticationAvailableUseCase(private val context: Context) {
    operator fun invoke(): Boolean {
        // BIOMETRIC_STRONG and canAuthenticate by authenticator type exist only from API 30, so
        // earlier releases answer false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val biometricManager = context.getSystemService(BiometricManager::class.java) ?: return false
        // Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, gives
        // false.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }
}
