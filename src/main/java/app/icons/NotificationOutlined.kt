/*
 * Draws an outlined dome shape with a rounded piece hanging below its base, cached in this file's
 * private variable after the first build. One path holds three subpaths: the filled outer
 * silhouette, then two inner contours. The inner contours' arcs use sweep true where the outer
 * dome arc uses false, so they wind the other way and the non-zero rule cuts them out as holes.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var cachedIcon: ImageVector? = null

val IconSet.NotificationOutlined: ImageVector
    get() {
        val cached = cachedIcon
        if (cached != null) return cached

        val icon = ImageVector.Builder(
            name = "NotificationOutlined",
            defaultWidth = 23.0.dp,
            defaultHeight = 25.946.dp,
            viewportWidth = 23.0f,
            viewportHeight = 25.946f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = DefaultFillType
            ) {
                moveTo(22.832f, 18.334f)
                lineToRelative(-2.529f, -4.669f)
                lineTo(20.303f, 8.803f)
                // Half-circle of radius 8.8 from x 20.303 back to x 2.697 (17.606 across), forming
                // the top of the outer dome.
                arcToRelative(8.8f, 8.8f, 0.0f, true, false, -17.606f, 0.0f)
                verticalLineToRelative(4.862f)
                lineToRelative(-2.529f, 4.669f)
                arcToRelative(1.39f, 1.39f, 0.0f, false, false, 1.222f, 2.052f)
                horizontalLineToRelative(5.035f)
                // From the base at (6.425, 20.386) the edge drops 0.463 to y 20.849. A large arc
                // of radius 5.1 then spans 10.193 units to (16.597, 20.849), so the lower piece
                // bulges below the base line.
                quadToRelative(-0.021f, 0.231f, -0.021f, 0.463f)
                arcToRelative(5.1f, 5.1f, 0.0f, true, false, 10.193f, 0.0f)
                curveToRelative(0.0f, -0.156f, -0.007f, -0.311f, -0.021f, -0.463f)
                lineTo(21.608f, 20.386f)
                arcToRelative(1.39f, 1.39f, 0.0f, false, false, 1.222f, -2.052f)
                close()
                // Hole inside the lower piece: an arc of radius 3.243 back to (8.29, 20.386), then
                // a straight top edge along the base line y 20.386.
                moveTo(14.743f, 20.849f)
                arcToRelative(3.243f, 3.243f, 0.0f, true, true, -6.453f, -0.463f)
                lineTo(14.708f, 20.386f)
                arcTo(3.251f, 3.251f, 0.0f, false, true, 14.743f, 20.849f)
                close()
                // Hole inside the dome, inset from the silhouette, topped by a half-circle of
                // radius 6.95 running from x 4.55 to 18.45.
                moveTo(2.167f, 18.533f)
                lineToRelative(2.383f, -4.4f)
                lineTo(4.55f, 8.803f)
                arcToRelative(6.95f, 6.95f, 0.0f, false, true, 13.9f, 0.0f)
                verticalLineToRelative(5.331f)
                lineToRelative(2.382f, 4.4f)
                close()
            }
        }.build()

        cachedIcon = icon
        return icon
    }
