// Stand-in for qrose's QR code painter, which is served only as a desktop build that fails on Android. It keeps
// the members the app calls and does the real work with ZXing: the data is encoded into a QR matrix, and the
// painter draws its modules, the three finder patterns (frame and ball) and the logo in the given shapes and colour.
package io.github.alexzhirkevich.qrose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.QrLogo
import io.github.alexzhirkevich.qrose.options.QrShapes

@Composable
fun rememberQrCodePainter(
    data: String,
    shapes: QrShapes = QrShapes(),
    colors: QrColors = QrColors(),
    logo: QrLogo = QrLogo(),
): Painter = remember(data, shapes, colors, logo) { QrCodePainter(data, shapes, colors, logo) }

class QrCodePainter(data: String, private val shapes: QrShapes, private val colors: QrColors, private val logo: QrLogo) : Painter() {
    /** The QR matrix, without a quiet zone. */
    val matrix: BitMatrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 0))

    override val intrinsicSize: Size = Size(matrix.width * MODULE_PX, matrix.height * MODULE_PX)

    override fun DrawScope.onDraw() {
        val count = matrix.width
        val module = size.minDimension / count
        val color = colors.dark.color
        val eyes = listOf(0 to 0, count - 7 to 0, 0 to count - 7)
        fun inEye(x: Int, y: Int) = eyes.any { (ex, ey) -> x - ex in 0..6 && y - ey in 0..6 }
        // logo.shape is never read, so the modules cleared under the logo always form a square,
        // whereas qrose shapes that area by it.
        val logoModules = if (logo.painter != null) (count * (logo.size + logo.padding.size)).toInt() else 0
        val logoStart = (count - logoModules) / 2
        for (y in 0 until count) for (x in 0 until count) {
            if (!matrix[x, y] || inEye(x, y)) continue
            if (logoModules > 0 && x - logoStart in 0 until logoModules && y - logoStart in 0 until logoModules) continue
            shapes.darkPixel.draw(this, Offset(x * module, y * module), Size(module, module), color)
        }
        eyes.forEach { (ex, ey) ->
            val origin = Offset(ex * module, ey * module)
            shapes.frame.draw(this, origin, module, color)
            shapes.ball.draw(this, origin + Offset(2 * module, 2 * module), Size(3 * module, 3 * module), color)
        }
        logo.painter?.let { painter ->
            val side = size.minDimension * logo.size
            translate((size.width - side) / 2, (size.height - side) / 2) { with(painter) { draw(Size(side, side)) } }
        }
    }

    private companion object {
        const val MODULE_PX = 10f
    }
}
