package app.camera.nav

import camera.state.CameraViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * 相机页面的依赖注入模块，以 viewModelOf 注册 CameraViewModel。
 */
val cameraModule: Module = module {
    // Koin resolves the constructor arguments each time a view model instance is created.
    viewModelOf(::CameraViewModel)
}
