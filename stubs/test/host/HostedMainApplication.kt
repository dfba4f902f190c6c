// Stand-in for what Android does for the app's process before Application.onCreate: it creates the content
// providers that the merged manifest declares (here Firebase's FirebaseInitProvider, which initialises Firebase
// from res/values/firebase.xml). Robolectric 4.18.1 creates none (its test environment leaves them out), so tests
// of the running app and the start command name this class in @Config(application = HostedMainApplication::class).
// A phone starts each run in a new process; here the JVM outlives a test, so the previous run's Koin and
// FirebaseApp are let go first. The phone's Android Keystore comes from the keystore stand-in; the phone has no
// fingerprint enrolled (Robolectric's default device has one, whose prompt nobody answers). Robolectric binds no
// service (a bound client is handed no binder), so the one the app's Firebase binds at start, the sessions' lifecycle
// service, is refused instead: Firebase takes that as a failed bind and goes on without it.
package stubs.host

import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import com.google.firebase.FirebaseApp
import group.sunfinance.momani.sales.MainApplication
import keystore.AndroidKeyStoreProvider
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

class HostedMainApplication : MainApplication() {
    override fun onCreate() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        AndroidKeyStoreProvider.install()
        Shadow.extract<ShadowBiometricManager>(getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        shadowOf(this).declareComponentUnbindable(ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"))
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        // As the system does: higher initOrder first, each attached (which runs its onCreate) before the app's.
        providers.sortedByDescending { it.initOrder }.forEach { info ->
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(this, info)
        }
        super.onCreate()
    }
}
