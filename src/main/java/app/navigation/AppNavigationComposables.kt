/*
 * Holds composable lambdas and the content they draw. The home entry shows a looping animation
 * built from a bundled .lottie file. The animated-content lambda draws that same home entry for a
 * navigation destination, and the loading lambda shows a loading indicator.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ui.component.animation.LoadingIndicator
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter

private object AppNavigationComposables {

    val loadingIndicatorLambda: @Composable () -> Unit = {
        LoadingIndicatorContent()
    }

    val animationLambda: @Composable () -> Unit = {
        AnimationContent()
    }

    /**
     * The back stack entry is ignored, so every destination using this lambda shows the home
     * content.
     */
    val animatedContentLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        AnimatedScreenContent()
    }

    @Composable
    private fun AnimatedScreenContent() {
        homeScreenEntry()
    }

    @Composable
    private fun AnimationContent() {
        // The composition is loaded through HelloLottieLoader, and composition.value stays null
        // until the file has been read.
        val composition = rememberLottieComposition { HelloLottieLoader().invoke() }
        Image(
            painter = rememberLottiePainter(
                composition = composition.value,
                iterations = Int.MAX_VALUE,
            ),
            contentDescription = "Hello animation",
        )
    }

    @Composable
    private fun LoadingIndicatorContent() {
        LoadingIndicator()
    }
}

/** The Home tab's content: the greeting animation. */
@Composable
internal fun homeScreenEntry() {
    AppNavigationComposables.animationLambda()
}
