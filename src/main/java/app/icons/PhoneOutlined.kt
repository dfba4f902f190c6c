/*
 * Draws a handset outline with two concentric quarter-ring arcs at its upper right, built into an
 * ImageVector once and then served from the file-private cache. The three path calls add
 * separately filled shapes in order: the small ring, the larger ring, then the handset. The
 * handset's inner contour winds opposite to its outer edge, so the non-zero rule leaves it hollow.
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

val IconSet.PhoneOutlined: ImageVector
    get() {
        val cached = cachedIcon
        if (cached != null) return cached

        val icon = ImageVector.Builder(
            name = "PhoneOutlined",
            defaultWidth = 43.0.dp,
            defaultHeight = 42.985.dp,
            viewportWidth = 43.0f,
            viewportHeight = 42.985f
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
                // Quarter ring centred at (26.467, 16.532), with an inner edge of radius 4.96
                // (31.427 − 26.467) and an outer edge of 8.266, joined by straight radial ends.
                moveTo(34.733f, 16.532f)
                lineTo(31.427f, 16.532f)
                arcToRelative(4.965f, 4.965f, 0.0f, false, false, -4.96f, -4.96f)
                lineTo(26.467f, 8.266f)
                arcToRelative(8.276f, 8.276f, 0.0f, false, true, 8.266f, 8.266f)
                close()
            }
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
                // Same centre as the first ring, with inner radius 11.572 (38.039 − 26.467) and
                // outer radius about 14.88. This leaves a gap of 11.572 − 8.266 = 3.306 between
                // the two rings.
                moveTo(41.346f, 16.532f)
                horizontalLineToRelative(-3.307f)
                arcTo(11.586f, 11.586f, 0.0f, false, false, 26.467f, 4.96f)
                lineTo(26.467f, 1.653f)
                arcTo(14.9f, 14.9f, 0.0f, false, true, 41.346f, 16.532f)
                close()
            }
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
                // Handset silhouette. It starts at the bottom (38.04, 42.985) and curves up to the
                // top-left corner, then runs along the top edge and down. A concave arc of radius
                // 15.475 joins (15.033, 15.392) to (27.554, 27.957), followed by the right-hand
                // pad and the right edge, with corners rounded at 3.307 or 4.96.
                moveTo(38.04f, 42.985f)
                horizontalLineToRelative(-0.281f)
                curveToRelative(-32.487f, -1.868f, -37.1f, -29.279f, -37.744f, -37.645f)
                arcToRelative(4.96f, 4.96f, 0.0f, false, true, 4.565f, -5.325f)
                quadToRelative(0.2f, -0.015f, 0.4f, -0.015f)
                horizontalLineToRelative(8.713f)
                arcToRelative(3.307f, 3.307f, 0.0f, false, true, 3.075f, 2.083f)
                lineToRelative(2.513f, 6.183f)
                arcToRelative(3.307f, 3.307f, 0.0f, false, true, -0.727f, 3.571f)
                lineToRelative(-3.521f, 3.555f)
                arcTo(15.475f, 15.475f, 0.0f, false, false, 27.554f, 27.957f)
                lineTo(31.146f, 24.4f)
                arcToRelative(3.307f, 3.307f, 0.0f, false, true, 3.588f, -0.678f)
                lineToRelative(6.233f, 2.5f)
                arcTo(3.307f, 3.307f, 0.0f, false, true, 43.0f, 29.3f)
                verticalLineToRelative(8.729f)
                arcTo(4.96f, 4.96f, 0.0f, false, true, 38.04f, 42.985f)
                close()
                // Inner contour whose corner arcs use sweep false where the outer ones use sweep
                // true. It winds the other way, so the non-zero fill leaves it empty and the solid
                // silhouette becomes an outline.
                moveTo(4.975f, 3.307f)
                arcToRelative(1.653f, 1.653f, 0.0f, false, false, -1.658f, 1.648f)
                quadToRelative(0.0f, 0.069f, 0.0f, 0.137f)
                curveToRelative(0.761f, 9.787f, 5.638f, 32.933f, 34.62f, 34.586f)
                arcToRelative(1.653f, 1.653f, 0.0f, false, false, 1.749f, -1.551f)
                lineToRelative(0.0f, -0.1f)
                lineTo(39.686f, 29.3f)
                // Steps 6.233 left and 2.5 up, the reverse of the outer edge's (6.233, 2.5) step,
                // so this part of the outline runs parallel to the outer one.
                lineToRelative(-6.233f, -2.5f)
                lineToRelative(-4.745f, 4.712f)
                lineToRelative(-0.794f, -0.1f)
                curveToRelative(-14.383f, -1.8f, -16.334f, -16.186f, -16.334f, -16.334f)
                lineToRelative(-0.1f, -0.794f)
                lineToRelative(4.7f, -4.745f)
                lineToRelative(-2.48f, -6.233f)
                close()
            }
        }.build()

        cachedIcon = icon
        return icon
    }
