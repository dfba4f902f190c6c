// Stand-in for the compottie Lottie renderer, which is served only as a desktop build that fails on Android.
// It keeps the members the app calls: it loads a composition from a dotLottie archive (a zip holding
// manifest.json and animations/<id>.json) and reads its size, and its painter draws a plain placeholder,
// one solid rounded shape of that size, instead of rendering the animation.
package io.github.alexzhirkevich.compottie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Where a composition comes from. */
interface LottieCompositionSpec {
    suspend fun load(): LottieComposition

    companion object
}

/** A dotLottie archive: the first animation its manifest names, or the one with [animationId]. */
@Suppress("FunctionName")
fun LottieCompositionSpec.Companion.DotLottie(archive: ByteArray, animationId: String? = null): LottieCompositionSpec =
    object : LottieCompositionSpec {
        override suspend fun load(): LottieComposition {
            val entries = mutableMapOf<String, ByteArray>()
            ZipInputStream(ByteArrayInputStream(archive)).use { zip ->
                generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entries[it.name] = zip.readBytes() }
            }
            val manifest = Json.parseToJsonElement(entries.getValue("manifest.json").decodeToString()).jsonObject
            val id = animationId ?: manifest.getValue("animations").jsonArray.first().jsonObject.getValue("id").jsonPrimitive.content
            val animation = entries["animations/$id.json"] ?: error("dotLottie archive has no animation '$id'")
            return LottieComposition.parse(animation.decodeToString())
        }
    }

/** The parts of a Lottie animation the placeholder needs: its size, frame rate and frame range. */
class LottieComposition(val width: Float, val height: Float, val frameRate: Float, val startFrame: Float, val endFrame: Float) {
    val durationMillis: Float get() = (endFrame - startFrame) / frameRate * 1000f

    companion object {
        fun parse(json: String): LottieComposition {
            val root: JsonObject = Json.parseToJsonElement(json).jsonObject
            fun number(key: String) = root.getValue(key).jsonPrimitive.content.toFloat()
            return LottieComposition(number("w"), number("h"), number("fr"), number("ip"), number("op"))
        }
    }
}

/** Loads the composition once; its value stays null until the spec has been read. */
@Composable
fun rememberLottieComposition(spec: suspend () -> LottieCompositionSpec): State<LottieComposition?> {
    val state: MutableState<LottieComposition?> = remember { mutableStateOf(null) }
    // An exception from spec or load escapes the effect here, while compottie's result records it
    // as a failure and leaves the value null.
    LaunchedEffect(Unit) { state.value = spec().load() }
    return state
}

/** Draws a placeholder of the composition's size in place of the animation. */
@Composable
fun rememberLottiePainter(composition: LottieComposition?, iterations: Int = 1): Painter =
    remember(composition, iterations) { PlaceholderPainter(composition) }

private class PlaceholderPainter(private val composition: LottieComposition?) : Painter() {
    override val intrinsicSize: Size
        get() = composition?.let { Size(it.width, it.height) } ?: Size.Unspecified

    override fun DrawScope.onDraw() {
        if (composition == null) return
        drawRoundRect(Color(0xFF2E7D32), cornerRadius = CornerRadius(size.minDimension / 8))
    }
}
