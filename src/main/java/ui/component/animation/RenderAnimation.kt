/*
 * Plays a bundled dotLottie animation once and reports its end with a timer as long as the
 * animation, rather than by listening to the player.
 */
package ui.component.animation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import app.resources.StringKeys
import io.github.alexzhirkevich.compottie.DotLottie
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import kotlinx.coroutines.delay

/**
 * Plays the bundled dotLottie animation [resourceName] (a path under the resources' files, such as
 * "files/animations/Hello.lottie") once over the whole screen, then calls [onFinish].
 */
@Composable
fun renderAnimation(resourceName: String, onFinish: () -> Unit, modifier: Modifier = Modifier) {
    // composition is null until the archive bytes have been read and parsed.
    val composition by rememberLottieComposition {
        LottieCompositionSpec.DotLottie(StringKeys.readBytes(resourceName))
    }
    // Through rememberUpdatedState, the effect calls the latest onFinish without restarting the
    // timer when the caller passes a new lambda.
    val finish by rememberUpdatedState(onFinish)
    Image(
        painter = rememberLottiePainter(composition = composition),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
    )
    // One play lasts the composition's own duration; it starts once the archive has been read.
    LaunchedEffect(composition) {
        // The effect is keyed on composition, so its first run, while composition is null, returns
        // at once, and a second run starts once the animation loads.
        val loaded = composition ?: return@LaunchedEffect
        // The duration is cut to whole milliseconds. If the composable leaves composition before
        // the wait ends, the wait is cancelled and onFinish is never called.
        delay(loaded.durationMillis.toLong())
        finish()
    }
}
