/*
 * Closes the given Koin scope when the Compose effect that returned this result is disposed.
 */
package app.navigation

import androidx.compose.runtime.DisposableEffectResult
import org.koin.core.scope.Scope

private class JobDisposer(
        private val appScope: Scope,
) : DisposableEffectResult {
    override fun dispose() {
        appScope.close()
    }
}
