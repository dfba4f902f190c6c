package feature.acceptoffer

import app.camera.ui.UiEffect
import group.sunfinance.common.model.camera.CameraConfig

/**
 * Sealed, so a when over Destination must cover ToCamera, ToPhotos and PopUp.
 */
sealed class AcceptOfferNavigation : UiEffect {
    sealed class Destination : AcceptOfferNavigation() {
        /**
         * Открытие экрана камеры
         */
        data class ToCamera(
            val value: CameraConfig,
        ) : Destination()

        /**
         * Открыть Просмотр Фотографий
         */
        data object ToPhotos : Destination()

        /**
         * Убрать текущий фрагмент с бэкстека
         */
        data object PopUp : Destination()
    }
}
