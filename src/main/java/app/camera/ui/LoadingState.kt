/*
 * Lists the loading modes. Only Animation carries data: a resource name and a nullable follow-up
 * effect. isIdle checks for Idle.
 */
package app.camera.ui

sealed class LoadingState {

    data object Idle : LoadingState()

    data object FullScreenLoading : LoadingState()

    data object LoadingWithLogo : LoadingState()

    data class Animation(
        val resourceName: String,
        val afterAction: UiEffect?
    ) : LoadingState()

    data object ButtonLoading : LoadingState()

    data object PullToRefresh : LoadingState()

    fun isIdle() = this is Idle

}
