package setup

import di.appModules
import org.koin.dsl.KoinAppDeclaration

/** How the app's Koin is set up: with every module the app needs. */
fun appSetup(): KoinAppDeclaration = {
    modules(appModules())
}
