/*
 * Makes sure a Koin instance exists before any child asks for dependencies, then composes the
 * content inside WithStartupActions.
 */
package host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.startup.WithStartupActions
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration
import org.koin.mp.KoinPlatform

/**
 * Hosts the app's screens: Koin as [setup] declares it, then the startup actions, then [content].
 * MainApplication has started Koin before any activity; a host without it starts it here.
 */
@Composable
fun AppHost(setup: KoinAppDeclaration, content: @Composable () -> Unit) {
    // The application context is used so that Koin never holds on to an activity.
    val context = LocalContext.current.applicationContext
    // Runs once per entry into composition. Checking getKoinOrNull first keeps startKoin from
    // throwing when Koin is already running, and in that case setup is ignored.
    remember {
        KoinPlatform.getKoinOrNull() ?: startKoin {
            androidContext(context)
            setup()
        }.koin
    }
    WithStartupActions(content = content)
}
