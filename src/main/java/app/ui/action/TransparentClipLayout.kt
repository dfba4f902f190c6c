/*
 * Draws camera-screen overlays: a top bar with three slots, and a cover over a camera preview that
 * leaves a see-through window. TransparentClipLayout turns a CaptureFrame's four fractions and the
 * incoming pixel constraints into one clip rectangle, then hands it to drawTransparentClip on a
 * full-size Canvas. That function covers the whole canvas and then erases the clip shape with
 * BlendMode.Clear. The Id frame gets a dimmed cover with a rounded-rectangle hole, and the Selfie
 * frame gets a white cover with an oval hole.
 */
package app.ui.action

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.camera.ui.CaptureFrame
import theme.Dimens

/**
 * Each slot sits in its own wrap-content Row, and the Row's own align overrides the Box's
 * TopStart: start, centre and end, all centred vertically. The bar is as tall as its tallest slot
 * plus Dimens.defaultPadding on each side.
 */
@Composable
fun TopLayout(
    modifier: Modifier = Modifier,
    startContent: @Composable () -> Unit = {},
    centerContent: @Composable () -> Unit = {},
    endContent: @Composable () -> Unit = {},
) {
    // The three rows overlap in one Box, so wide start or end content can run under the centre
    // content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(Dimens.defaultPadding)
            ,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            startContent()
        }
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            centerContent()
        }
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            endContent()
        }
    }
}

@Composable
fun TransparentClipLayout(
    frame: CaptureFrame?,
    modifier: Modifier = Modifier,
) {
    // A null frame draws nothing, not even the dim layer.
    if (frame == null) return

    BoxWithConstraints(modifier = modifier) {
        // Constraints are in pixels, like the Canvas's DrawScope below, so clipArea needs no dp
        // conversion. With unbounded constraints, maxWidth and maxHeight are Constraints.Infinity.
        val maxWidthPx = constraints.maxWidth

        val maxHeightPx = constraints.maxHeight

        // Height keeps what is left after frame.start and frame.top, width after frame.end and
        // frame.bottom; e.g. start 0.2, top 0.1 gives 0.7 of maxHeightPx.
        val height = 1f - frame.start - frame.top
        // With maxWidthPx 1000 and width 0.8, clipArea starts at x (1000 - 800) / 2 = 100 and is
        // 800 wide, which leaves 100 px on each side.
        val width = 1f - frame.end - frame.bottom

        // Clip area: horizontally centred, vertically offset by the frame's leading fraction
        val clipArea = Rect(
            offset = Offset(
                x = (maxWidthPx - maxWidthPx * width) / 2f,
                y = maxHeightPx * frame.start
            ), size = Size(
                width = maxWidthPx * width,
                height = maxHeightPx * height
            )
        )

        // fillMaxSize makes the DrawScope size match the box, so this.size.toRect() in
        // drawTransparentClip covers the same area that clipArea was measured in.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawTransparentClip(frame, clipArea)
        }
    }
}

/**
 * Draws straight on drawContext.canvas with explicit Paint objects. The hole comes from painting
 * the shape with BlendMode.Clear over the cover just drawn, which turns those pixels transparent.
 */
private fun DrawScope.drawTransparentClip(frame: CaptureFrame, clipArea: Rect) {
    val canvas = this.drawContext.canvas

    // This paint is used only by the Id branch.
    val paint = Paint().apply {
        // Alpha 0x77 keeps the camera view partly visible under the dim.
        color = Color(0x77000000)
        blendMode = BlendMode.SrcOver
    }

    when (frame) {
        CaptureFrame.Id -> {
            // The dim layer is drawn first so the Clear paint below has pixels to erase; reversing
            // the order leaves no hole.
            canvas.drawRect(this.size.toRect(), paint)
            val erasePaint = Paint().apply {
                blendMode = BlendMode.Clear
            }
            // The 30f corner radius is in pixels, not dp, so the rounding looks smaller on denser
            // screens.
            canvas.drawRoundRect(
                left = clipArea.left,
                top = clipArea.top,
                right = clipArea.right,
                bottom = clipArea.bottom,
                radiusX = 30f,
                radiusY = 30f,
                paint = erasePaint
            )
        }

        // The cover here is opaque white rather than the translucent dim, so the camera shows only
        // inside the oval.
        CaptureFrame.Selfie -> {
            val fullRect = this.size.toRect()
            val backgroundPaint = Paint().apply {
                color = Color.White
            }
            canvas.drawRect(fullRect, backgroundPaint)
            val erasePaint = Paint().apply {
                blendMode = BlendMode.Clear
            }
            // The oval fills clipArea, so the white cover stays only outside the ellipse.
            canvas.drawOval(clipArea, erasePaint)
        }
    }
}
