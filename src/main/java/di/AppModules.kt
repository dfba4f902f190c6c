/*
 * Assembles the Koin module list: the feature modules, then a local module binding platform-backed
 * services they need; three imported modules share the name appModule, so each is aliased on
 * import.
 */
package di

import app.applications.applicationsModule
import app.auth.authModule
import app.camera.nav.cameraModule
import app.di.appModule as coreModule
import app.di3.appModule as applicationScopeModule
import app.lock.appLockModule
import app.ocr.CopyTextAction
import app.ocr.RecognizeTextAction
import app.offer.offerModule
import app.onboarding.onboardingModule
import app.permission.permissionModule
import app.preferences.getPreferencesDataStore
import app.startup.LoggingStartupAction
import app.startup.StartupManager
import app.text.HandlerRegistry
import app.ui.support.appModule as supportModule
import app.upgrade.upgradeModule
import clipboard.ImeiDetector
import instructions.instructionsModule
import linking.DeepLinkFilter
import linking.DeepLinkMapper
import notifications.di.notificationsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import storage.Builder
import uganda.ocr.UgandaDocumentOcrParser
import usecase.useCasesModule

/** Every Koin module the app needs; MainApplication starts Koin with them. */
fun appModules(): List<Module> = listOf(
    coreModule,
    useCasesModule,
    supportModule,
    permissionModule,
    authModule,
    appLockModule,
    upgradeModule,
    applicationsModule,
    onboardingModule,
    offerModule,
    instructionsModule,
    applicationScopeModule,
    cameraModule,
    notificationsModule,
    bindingsModule,
)

/** What the modules above take from the app without binding it themselves. */
private val bindingsModule = module {
    // Built from the Android context given to Koin at start; resolving them before that context is
    // set throws.
    single { Builder(androidContext()) }
    single { getPreferencesDataStore(androidContext()) }

    // Bound under the interface, so consumers ask for OcrService and receive a
    // TesseractOcrService.
    single<app.recognition.OcrService> { app.recognition.TesseractOcrService() }
    single { HandlerRegistry(listOf(UgandaDocumentOcrParser(), ImeiDetector)) }
    single<app.text.ClipboardService> { clipboard.ClipboardService(androidContext()) }
    // factory builds a new action per injection; each get() resolves one constructor argument by
    // type, so those types must be bound in one of the listed modules.
    factory { RecognizeTextAction(get(), get()) }
    factory { CopyTextAction(get(), get(), get()) }

    // singleOf also resolves constructor parameters by type, but keeps one shared instance.
    singleOf(::DeepLinkFilter)
    singleOf(::DeepLinkMapper)
    single { StartupManager(listOf(LoggingStartupAction())) }
}
