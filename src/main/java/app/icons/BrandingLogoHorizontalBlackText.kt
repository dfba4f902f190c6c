/*
 * Builds a 1800.1 by 275.1 unit vector image from six black-filled paths and one final
 * gradient-filled path, and exposes it as an extension property on BrandingIcons. The getter
 * checks a file-private cache first. On a miss it runs ImageVector.Builder, adds the paths in
 * order so later ones draw over earlier ones, then builds and caches the result. Most paths mix
 * absolute and relative commands, so each relative segment depends on where the previous segment
 * ended.
 */
package app.icons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Cache for this file only; as a private top-level declaration it does not clash with the
 * cachedImage in BrandingLogo.kt.
 */
private var cachedImage: ImageVector? = null

val BrandingIcons.brandingLogoHorizontalBlackText: ImageVector
    get() {
        // Copied to a local because a mutable top-level property cannot be smart-cast after the
        // null check.
        val current = cachedImage
        if (current != null) {
            return current
        }
        // The default size matches the viewport, so each path unit is one dp when drawn at default
        // size.
        return ImageVector.Builder(
            name = "BrandingLogoHorizontalBlackText",
            defaultWidth = 1800.1.dp,
            defaultHeight = 275.1.dp,
            viewportWidth = 1800.1f,
            viewportHeight = 275.1f,
        ).apply {
            // Worked example of the relative commands: from (17.1, 74.6) the curveToRelative ends
            // at (51.9, 42.9), with its second control point at (33.1, 42.9). The next
            // reflectiveCurveToRelative mirrors that control point through the current point,
            // giving (70.7, 42.9) as its first control point, and ends at (95.1, 72.3). Editing
            // any earlier segment therefore moves every later relative one.
            path(
                fill = SolidColor(Color.Black),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(0.1f, 246.9f)
                    lineTo(17.1f, 74.6f)
                    curveToRelative(1.9f, -19.2f, 16f, -31.7f, 34.8f, -31.7f)
                    reflectiveCurveToRelative(36.4f, 11.8f, 43.2f, 29.4f)
                    lineToRelative(52.1f, 131.4f)
                    lineToRelative(49.5f, -131.1f)
                    curveToRelative(6.7f, -17.9f, 24f, -29.7f, 42.8f, -29.7f)
                    reflectiveCurveToRelative(32.9f, 12.5f, 34.5f, 31.7f)
                    lineToRelative(16.6f, 172.3f)
                    curveToRelative(1.3f, 13.7f, -6.7f, 22.7f, -20.5f, 22.7f)
                    reflectiveCurveToRelative(-23.3f, -8.9f, -24.6f, -22.7f)
                    lineToRelative(-12.8f, -146.4f)
                    lineToRelative(-66.5f, 155.7f)
                    curveToRelative(-3.5f, 8f, -11.5f, 13.4f, -20.1f, 13.1f)
                    curveToRelative(-8.9f, 0f, -16.9f, -5.4f, -20.5f, -13.4f)
                    lineTo(58.3f, 100.5f)
                    lineToRelative(-13.1f, 146.4f)
                    curveToRelative(-1f, 13.7f, -10.9f, 22.7f, -24.6f, 22.7f)
                    reflectiveCurveTo(-1.2f, 260.6f, 0.1f, 246.9f)
                    horizontalLineTo(0.1f)
                    close()
                },
            )
            // Two closed subpaths. The outer one runs top, right, bottom, left, and the inner one
            // runs bottom, right, top, left. Because they wind in opposite directions, the default
            // nonzero fill leaves the inner area unfilled. Reversing either loop would fill the
            // hole.
            path(
                fill = SolidColor(Color.Black),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(390.3f, 99.9f)
                    curveToRelative(56.6f, 0f, 90.5f, 30f, 90.5f, 87.6f)
                    reflectiveCurveToRelative(-34.2f, 87.6f, -90.5f, 87.6f)
                    reflectiveCurveToRelative(-90.5f, -29.7f, -90.5f, -87.6f)
                    reflectiveCurveToRelative(34.5f, -87.6f, 90.5f, -87.6f)
                    close()
                    moveTo(390.9f, 240.2f)
                    curveToRelative(31.3f, 0f, 52.7f, -23.7f, 52.7f, -54.3f)
                    reflectiveCurveToRelative(-22.7f, -52.8f, -53.4f, -52.8f)
                    reflectiveCurveToRelative(-53.4f, 23.3f, -53.4f, 55f)
                    reflectiveCurveToRelative(25.2f, 52.1f, 54f, 52.1f)
                    close()
                },
            )
            // Repeats the first path's outline with nearly the same offsets, shifted right by
            // 501.3 units (start x 501.4 against 0.1). It is written entirely with relative moves
            // after the start, so only moveTo fixes its position.
            path(
                fill = SolidColor(Color.Black),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(501.4f, 246.9f)
                    lineToRelative(16.9f, -172.3f)
                    curveToRelative(1.9f, -19.2f, 16f, -31.7f, 34.8f, -31.7f)
                    reflectiveCurveToRelative(36.4f, 11.8f, 43.2f, 29.4f)
                    lineToRelative(52.1f, 131.4f)
                    lineToRelative(49.6f, -131.1f)
                    curveToRelative(6.7f, -17.9f, 24f, -29.7f, 42.8f, -29.7f)
                    reflectiveCurveToRelative(32.9f, 12.5f, 34.5f, 31.7f)
                    lineToRelative(16.6f, 172.3f)
                    curveToRelative(1.3f, 13.7f, -6.7f, 22.7f, -20.5f, 22.7f)
                    reflectiveCurveToRelative(-23.3f, -8.9f, -24.6f, -22.7f)
                    lineToRelative(-12.8f, -146.4f)
                    lineToRelative(-66.5f, 155.7f)
                    curveToRelative(-3.5f, 8f, -11.5f, 13.4f, -20.1f, 13.1f)
                    curveToRelative(-8.9f, 0f, -16.9f, -5.4f, -20.5f, -13.4f)
                    lineToRelative(-67.4f, -155.3f)
                    lineToRelative(-13.1f, 146.4f)
                    curveToRelative(-1f, 13.7f, -10.9f, 22.7f, -24.6f, 22.7f)
                    reflectiveCurveToRelative(-21.8f, -8.9f, -20.5f, -22.7f)
                    horizontalLineToRelative(0f)
                    close()
                },
            )
            // As in the second path, the outer subpath and the later inner loop wind in opposite
            // directions. Under the nonzero fill, the inner loop, spanning x 843 to 943.1 and y
            // 137.2 to 237.9, stays unfilled.
            path(
                fill = SolidColor(Color.Black),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(943f, 262.9f)
                    verticalLineToRelative(-6.4f)
                    lineToRelative(-4.2f, 3.5f)
                    curveToRelative(-14.7f, 11.2f, -32.9f, 12.8f, -51.8f, 12.8f)
                    curveToRelative(-50.8f, 0f, -82.2f, -34.2f, -82.2f, -85.3f)
                    reflectiveCurveToRelative(30.4f, -85f, 80.2f, -85f)
                    reflectiveCurveToRelative(37.4f, 2.3f, 53.7f, 14.4f)
                    lineToRelative(4.2f, 2.9f)
                    verticalLineToRelative(-7.3f)
                    curveToRelative(0f, -4.2f, 2.9f, -7f, 7.3f, -7f)
                    horizontalLineToRelative(11.8f)
                    curveToRelative(11.5f, 0f, 19.2f, 7.7f, 19.2f, 19.2f)
                    verticalLineToRelative(125.9f)
                    curveToRelative(0f, 11.5f, -7.7f, 19.2f, -19.2f, 19.2f)
                    horizontalLineToRelative(-12.5f)
                    curveToRelative(-4.2f, 0f, -6.7f, -2.6f, -6.7f, -6.7f)
                    horizontalLineToRelative(0f)
                    close()
                    moveTo(894.8f, 237.9f)
                    curveToRelative(26.5f, 0f, 48.3f, -23.3f, 48.3f, -49.5f)
                    reflectiveCurveToRelative(-19.8f, -51.2f, -48.3f, -51.2f)
                    reflectiveCurveToRelative(-51.8f, 19.2f, -51.8f, 50.2f)
                    reflectiveCurveToRelative(22.4f, 50.5f, 51.8f, 50.5f)
                    close()
                },
            )
            // One closed subpath, so the whole outline is filled with no hole. Each
            // curveToRelative with 19.2 offsets rounds a corner.
            path(
                fill = SolidColor(Color.Black),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(999.8f, 250.4f)
                    verticalLineToRelative(-125.9f)
                    curveToRelative(0f, -11.5f, 7.7f, -19.2f, 19.2f, -19.2f)
                    horizontalLineToRelative(5.7f)
                    curveToRelative(8f, 0f, 13.4f, 5.4f, 13.8f, 13.4f)
                    verticalLineToRelative(13.4f)
                    lineToRelative(4.5f, -4.2f)
                    curveToRelative(17.2f, -17.2f, 30.4f, -24.6f, 54.3f, -24.6f)
                    curveToRelative(38f, 0f, 59.1f, 28.8f, 59.1f, 65.8f)
                    verticalLineToRelative(81.2f)
                    curveToRelative(0f, 11.5f, -7.7f, 19.2f, -18.9f, 19.2f)
                    reflectiveCurveToRelative(-19.2f, -7.7f, -18.9f, -18.9f)
                    verticalLineToRelative(-41.2f)
                    curveToRelative(0f, -9.6f, 0.3f, -19.8f, -0.6f, -29.7f)
                    curveToRelative(-1.9f, -23f, -13.7f, -31.3f, -36.4f, -31.3f)
                    reflectiveCurveToRelative(-43.5f, 8.3f, -43.5f, 34.8f)
                    verticalLineToRelative(67.1f)
                    curveToRelative(0f, 11.5f, -7.7f, 19.2f, -19.2f, 19.2f)
                    reflectiveCurveToRelative(-19.2f, -7.7f, -19.2f, -19.2f)
                    close()
                },
            )
            // Two subpaths that do not overlap, so both are filled. The first loop spans x 1183.8
            // to 1228.6 and y 28.3 to 73.4. The second rises from y 250.4 to 124.5, then caps at y
            // 105.3 with a curve and reflective curve reaching (1225.7, 124.5), a 38.4-unit-wide
            // rounded end, and closes with a matching cap at y 269.6.
            path(
                fill = SolidColor(Color.Black),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(1206.2f, 28.3f)
                    curveToRelative(13.4f, 0f, 22.4f, 8.9f, 22.4f, 22.7f)
                    reflectiveCurveToRelative(-8.9f, 22.4f, -22.4f, 22.4f)
                    reflectiveCurveToRelative(-22.4f, -8.9f, -22.4f, -22.4f)
                    reflectiveCurveToRelative(8.6f, -22.7f, 22.4f, -22.7f)
                    close()
                    moveTo(1187.3f, 250.4f)
                    verticalLineToRelative(-125.9f)
                    curveToRelative(0f, -11.5f, 7.7f, -19.2f, 19.2f, -19.2f)
                    reflectiveCurveToRelative(19.2f, 7.7f, 19.2f, 19.2f)
                    verticalLineToRelative(125.9f)
                    curveToRelative(0f, 11.5f, -7.7f, 19.2f, -19.2f, 19.2f)
                    reflectiveCurveToRelative(-19.2f, -7.7f, -19.2f, -19.2f)
                    close()
                },
            )
            // The gradient spans x 1282.2 to 1800.1, which matches this path's extent. Tracing the
            // relative endpoints from (1800.1, 274.3) leads to (1282.2, 274.4) as its leftmost
            // endpoint. The closing segment ends exactly at the start point, coming from (1724.7,
            // 49.8) by (75.4, 224.5). Moving the shape requires moving the gradient offsets with
            // it.
            path(
                fill = Brush.linearGradient(
                    0f to Color(0xFF9500FF),
                    1f to Color(0xFFFF00A1),
                    start = Offset(1282.2f, 137.5f),
                    end = Offset(1800.1f, 137.5f),
                ),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(1800.1f, 274.3f)
                    curveToRelative(-161.9f, 11.7f, -145.6f, -107.9f, -190.6f, -216.5f)
                    curveToRelative(-2.7f, -8f, -11.7f, -11.9f, -19.4f, -8.4f)
                    curveToRelative(-7.1f, 2.3f, -12.9f, 8.9f, -10.2f, 16.7f)
                    curveToRelative(0f, 0f, 68.7f, 208.2f, 68.7f, 208.2f)
                    curveToRelative(-132f, 6.5f, -151.4f, -48.5f, -180.8f, -151.7f)
                    curveToRelative(-6.7f, -11.2f, -23.4f, 53.4f, -44f, 92.7f)
                    curveToRelative(-20.6f, 47.8f, -87.4f, 62.9f, -141.6f, 59.1f)
                    curveToRelative(10.5f, -107.5f, 57.4f, -175.1f, 182.1f, -162.5f)
                    lineTo(1425.1f, 0.7f)
                    curveToRelative(51.9f, 1.8f, 123.9f, -10.1f, 147.2f, 43.5f)
                    curveToRelative(18.3f, -18.3f, 99.1f, -92.7f, 152.4f, 5.6f)
                    curveToRelative(13.4f, 24.7f, 75.4f, 224.5f, 75.4f, 224.5f)
                    close()
                },
            )
        }.build().also { cachedImage = it }
    }
