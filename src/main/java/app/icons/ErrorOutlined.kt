/*
 * Produces a circle outline crossed by a diagonal band as an ImageVector. It uses the same
 * read-cache, build, then store sequence, so the single path is built only once. The viewport and
 * default size are both 41.424, so the vector is square and one unit maps to one dp.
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

val IconSet.ErrorOutlined: ImageVector
    get() {
        val cached = cachedIcon
        if (cached != null) return cached

        val icon = ImageVector.Builder(
            name = "ErrorOutlined",
            defaultWidth = 41.424.dp,
            defaultHeight = 41.424.dp,
            viewportWidth = 41.424f,
            viewportHeight = 41.424f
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
                // Outer disc of radius 20.712 centred at (20.712, 20.712). It is drawn as a large
                // arc from the left point to the top point and a small arc back, both with sweep
                // false.
                moveTo(0.0f, 20.712f)
                arcTo(20.712f, 20.712f, 0.0f, true, false, 20.712f, 0.0f)
                arcTo(20.712f, 20.712f, 0.0f, false, false, 0.0f, 20.712f)
                close()
                // The two inner half-discs of radius 17.753 use sweep true, so they wind against
                // the outer circle. The non-zero fill rule leaves them empty, which leaves a ring
                // plus the diagonal band lying between the two straight chords.
                moveTo(34.248f, 32.177f)
                lineToRelative(-25.0f, -25.0f)
                arcToRelative(17.753f, 17.753f, 0.0f, false, true, 25.0f, 25.0f)
                close()
                moveTo(9.232f, 34.263f)
                arcTo(17.753f, 17.753f, 0.0f, false, true, 7.16f, 9.276f)
                lineTo(32.148f, 34.263f)
                arcTo(17.753f, 17.753f, 0.0f, false, true, 9.232f, 34.263f)
                close()
            }
        }.build()

        cachedIcon = icon
        return icon
    }
