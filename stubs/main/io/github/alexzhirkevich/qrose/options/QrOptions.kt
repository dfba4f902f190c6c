// Stand-in for qrose's options (see QrCodePainter.kt): the shapes, colours and logo the app passes, each
// drawing itself with Compose's DrawScope.
package io.github.alexzhirkevich.qrose.options

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter

/** A module (and the finder's ball) drawn as a rectangle whose corners are rounded by [corner] of its side (0.5 is a circle). */
open class QrPixelShape internal constructor(internal val corner: Float) {
    fun draw(scope: DrawScope, topLeft: Offset, size: Size, color: Color) =
        scope.drawRoundRect(color, topLeft, size, CornerRadius(size.minDimension * corner))

    companion object
}

fun QrPixelShape.Companion.square(): QrPixelShape = QrPixelShape(0f)
fun QrPixelShape.Companion.circle(): QrPixelShape = QrPixelShape(0.5f)
fun QrPixelShape.Companion.roundCorners(radius: Float = 0.25f): QrPixelShape = QrPixelShape(radius.coerceIn(0f, 0.5f))

class QrBallShape internal constructor(corner: Float) : QrPixelShape(corner) {
    companion object
}

fun QrBallShape.Companion.square(): QrBallShape = QrBallShape(0f)
fun QrBallShape.Companion.circle(): QrBallShape = QrBallShape(0.5f)
fun QrBallShape.Companion.roundCorners(radius: Float = 0.25f): QrBallShape = QrBallShape(radius.coerceIn(0f, 0.5f))

/** The 7x7 ring of a finder pattern, one module thick. */
class QrFrameShape internal constructor(private val corner: Float) {
    fun draw(scope: DrawScope, topLeft: Offset, module: Float, color: Color) {
        val side = 6 * module
        scope.drawRoundRect(
            color, topLeft + Offset(module / 2, module / 2), Size(side, side),
            CornerRadius(side * corner), style = Stroke(width = module),
        )
    }

    companion object
}

fun QrFrameShape.Companion.square(): QrFrameShape = QrFrameShape(0f)
fun QrFrameShape.Companion.circle(): QrFrameShape = QrFrameShape(0.5f)
fun QrFrameShape.Companion.roundCorners(radius: Float = 0.25f): QrFrameShape = QrFrameShape(radius.coerceIn(0f, 0.5f))

data class QrShapes(
    val darkPixel: QrPixelShape = QrPixelShape.square(),
    val ball: QrBallShape = QrBallShape.square(),
    val frame: QrFrameShape = QrFrameShape.square(),
)

/** A solid colour for the dark modules. */
class QrBrush internal constructor(val color: Color) {
    companion object
}

/**
 * Solid is the only kind here, while qrose's QrBrush can also be built from a Compose Brush or an
 * image.
 */
fun QrBrush.Companion.solid(color: Color): QrBrush = QrBrush(color)

/**
 * Only dark exists here, and the painter also draws frames and balls in it, while qrose's QrColors
 * also has light, ball and frame brushes.
 */
data class QrColors(val dark: QrBrush = QrBrush.solid(Color.Black))

/** Space kept free around the logo, as a fraction of the code's size. */
sealed class QrLogoPadding(val size: Float) {
    object Empty : QrLogoPadding(0f)

    class Natural(size: Float) : QrLogoPadding(size)
}

class QrLogoShape internal constructor() {
    companion object
}

fun QrLogoShape.Companion.circle(): QrLogoShape = QrLogoShape()

/** A painter drawn in the centre over [size] of the code's side; no logo when [painter] is null. */
data class QrLogo(
    val painter: Painter? = null,
    val size: Float = 0.25f,
    val padding: QrLogoPadding = QrLogoPadding.Empty,
    val shape: QrLogoShape = QrLogoShape.circle(),
)
