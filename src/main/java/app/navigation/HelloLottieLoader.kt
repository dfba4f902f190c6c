/*
 * Reads the bundled Hello.lottie bytes through StringKeys.readBytes and wraps them as a dotLottie
 * composition spec; the read suspends.
 */
package app.navigation

import app.resources.StringKeys
import io.github.alexzhirkevich.compottie.DotLottie
import io.github.alexzhirkevich.compottie.LottieCompositionSpec

internal class HelloLottieLoader {
    suspend operator fun invoke(): LottieCompositionSpec =
        LottieCompositionSpec.DotLottie(
            StringKeys.readBytes("files/animations/Hello.lottie"),
        )
}
