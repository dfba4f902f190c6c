/*
 * Registers the single-shot and serial camera destinations, which both render CameraScreenRoute
 * with a CameraViewModel obtained from Koin. Each destination decodes its typed route, turns it
 * into camera configuration and passes that to Koin as a list. The ViewModel therefore receives a
 * List<CameraConfig> either way, and both back actions pop the back stack.
 */
package app.camera.nav

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.camera.CameraScreenRoute
import camera.state.CameraViewModel
import androidx.navigation.NavController
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.common.model.camera.NavSafeCameraRoute
import group.sunfinance.common.model.camera.NavSafeSerialCameraRoute
import org.koin.core.parameter.parametersOf
import org.koin.androidx.compose.koinViewModel

/**
 * 注册相机相关页面到当前导航图。
 * 负责「拍照」页面（Camera）、连拍（SerialCamera）导航：
 * - 从路由解析 CameraConfig 参数；
 * - 通过 Koin 以带参方式获取 CameraViewModel；
 * - 提供返回上一页的动作。
 * @receiver 导航图构建器（NavGraphBuilder）
 * @param navigator           导航控制器，用于返回上一页
 */
fun NavGraphBuilder.addCameraGraph(navigator: NavController) {
    composable<NavSafeCameraRoute> { backStackEntry ->
        // 解析路由参数，构造相机参数
        val route = backStackEntry.toRoute<NavSafeCameraRoute>()
        // The single route yields one config, and cameraParams wraps it in a one-element list so
        // it matches the serial parameter shape.
        val cameraConfig = route.toCameraConfig()

        // 获取 CameraViewModel（带参方式）
        val cameraViewModel = koinViewModel<CameraViewModel>(
            parameters = { cameraParams(cameraConfig) },
        )

        // 渲染相机拍照页面，并处理返回动作
        CameraScreenRoute(
            viewModel = cameraViewModel,
            popUp = { navigateBackFromCamera(navigator) },
        )
    }

    composable<NavSafeSerialCameraRoute> { backStackEntry ->
        val route = backStackEntry.toRoute<NavSafeSerialCameraRoute>()
        // Here the conversion yields a list, passed unchanged; three configs reach the ViewModel
        // as a three-element list.
        val cameraConfigs = route.toCameraConfig()

        // 以配置列表为参数获取 CameraViewModel
        val cameraViewModel = koinViewModel<CameraViewModel>(
            parameters = { serialCameraParams(cameraConfigs) },
        )

        // 连拍页面路由组件
        CameraScreenRoute(
            viewModel = cameraViewModel,
            popUp = { navigateBackFromSerialCamera(navigator) },
        )
    }
}

/**
 * 构建单拍参数
 * @param cameraConfig 拍照配置对象
 */
private fun cameraParams(cameraConfig: CameraConfig) = parametersOf(listOf(cameraConfig))

/**
 * 返回上一页。
 */
private fun navigateBackFromCamera(navigator: NavController) {
    // The Boolean result of popBackStack is ignored.
    navigator.popBackStack()
}

/**
 * 构建连拍参数
 * @param cameraConfig 拍照配置列表
 */
private fun serialCameraParams(cameraConfig: List<CameraConfig>) = parametersOf(cameraConfig)

/**
 * 返回上一页。
 */
private fun navigateBackFromSerialCamera(navigator: NavController) {
    navigator.popBackStack()
}
