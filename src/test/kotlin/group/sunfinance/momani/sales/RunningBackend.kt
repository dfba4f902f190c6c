/*
 * A JUnit rule that starts a BackendStandIn with one agent before each test and exposes the app's
 * URL settings for it as system properties. Afterwards it undoes all of this in turn: it clears
 * the properties, closes the backend, closes the app's database and stops Koin.
 */
package group.sunfinance.momani.sales

import org.junit.rules.ExternalResource
import group.sunfinance.app.db.AppDatabase
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import stubs.backend.BackendStandIn
import testing.appSettings

/**
 * The backend stand-in with a demo agent, running while a test (or the start command) runs, and
 * the app's URL settings pointed at it. The app's Koin, which MainApplication started, is stopped
 * with it, its database closed first, so later tests start their own.
 */
class RunningBackend(val username: String = "demo", val password: String = "demo1234") : ExternalResource() {
    lateinit var backend: BackendStandIn
        private set

    /**
     * Recomputed on every access from the current backend, so after() clears exactly the keys that
     * before() set.
     */
    private val settings get() = appSettings(backend)

    override fun before() {
        backend = BackendStandIn()
        backend.addAgent(username, password)
        settings.forEach { (key, value) -> System.setProperty(key, value) }
    }

    override fun after() {
        settings.keys.forEach(System::clearProperty)
        backend.close()
        // getKoinOrNull and getOrNull let this pass when Koin never started; the database is
        // closed while Koin can still hand it out.
        KoinPlatform.getKoinOrNull()?.getOrNull<AppDatabase>()?.close()
        stopKoin()
    }
}
