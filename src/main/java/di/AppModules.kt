package di

import app.di.module as dispatchersModule
import app.logging2.ExceptionHandler
import app.logging2.LoggingExceptionHandler
import app.ocr.CopyTextAction
import app.ocr.RecognizeTextAction
import app.permission2.permissionModule
import app.startup2.LoggingStartupAction
import app.startup2.StartupManager
import app.text.HandlerRegistry
import app.ui.support.appModule as supportModule
import clipboard2.ImeiDetector
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import linking.DeepLinkFilter
import linking.DeepLinkMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import storage.Builder
import uganda.ocr.UgandaDocumentOcrParser
import usecase.useCasesModule

/** Every Koin module the app needs; MainApplication starts Koin with them. */
fun appModules(): List<Module> = listOf(
    dispatchersModule,
    useCasesModule,
    supportModule,
    permissionModule,
    bindingsModule,
)

/** What the modules above take from the app without binding it themselves. */
private val bindingsModule = module {
    single<HttpClientEngineFactory<HttpClientEngineConfig>> { OkHttp }
    single { Builder(androidContext()) }
    single<ExceptionHandler> { LoggingExceptionHandler() }
    // Classes that take a plain dispatcher do their work off the main thread.
    single<CoroutineDispatcher> { Dispatchers.IO }

    single<app.recognition.OcrService> { app.recognition.TesseractOcrService() }
    single { HandlerRegistry(listOf(UgandaDocumentOcrParser(), ImeiDetector)) }
    single<app.text.ClipboardService> { clipboard2.ClipboardService(androidContext()) }
    factory { RecognizeTextAction(get(), get()) }
    factory { CopyTextAction(get(), get(), get()) }

    singleOf(::DeepLinkFilter)
    singleOf(::DeepLinkMapper)
    single { StartupManager(listOf(LoggingStartupAction())) }
}
