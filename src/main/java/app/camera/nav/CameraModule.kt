package app.camera.nav

import app.onboarding.CancelOngoingApplicationUseCase
import app.onboarding.PhotoUploadUseCase
import camera.state.CameraViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * 相机页面的依赖注入模块，以 viewModelOf 注册 CameraViewModel。
 */
val cameraModule: Module = module {
    // Koin resolves the constructor arguments each time a view model instance is created.
    viewModelOf(::CameraViewModel)
    // The photos screen's upload and its cancel of the application; the screen's ViewModel sits in
    // app.di3's application scope.
    factoryOf(::PhotoUploadUseCase)
    factoryOf(::CancelOngoingApplicationUseCase)
}
