/*
 * Builds a single-path vector image, 440 by 388 units, filled with a horizontal two-color
 * gradient, and exposes it as an extension property on BrandingIcons. The first read builds the
 * ImageVector and stores it in a file-private variable. Later reads return that stored instance
 * without rebuilding.
 */
package app.icons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the built image after the first read. Kotlin scopes private top-level declarations to
 * their file, so other icon files keep their own cache under the same name.
 */
private var cachedImage: ImageVector? = null

val BrandingIcons.brandingLogo: ImageVector
    get() {
        // Copied to a local because a mutable top-level property cannot be smart-cast after a null
        // check.
        val current = cachedImage
        if (current != null) {
            return current
        }
        // The default size equals the viewport, so one path unit maps to one dp at default size.
        // The result of build() is stored by also before it is returned.
        return ImageVector.Builder(
            name = "BrandingLogoNoText",
            defaultWidth = 440.dp,
            defaultHeight = 388.dp,
            viewportWidth = 440f,
            viewportHeight = 388f,
        ).apply {
            // The gradient runs from x 0.01 to x 440 at a constant y, so the color changes only
            // from left to right across the full width: the first color at the left edge, the
            // second at the right.
            path(
                fill = Brush.linearGradient(
                    0f to Color(0xFF9500FF),
                    1f to Color(0xFFFF00A1),
                    start = Offset(
                        0f + 0.01f,
                        0f + 193.98f,
                    ),
                    end = Offset(
                        0f + 440f,
                        0f + 193.98f,
                    ),
                ),
                pathFillType = DefaultFillType,
                pathBuilder = {
                    moveTo(230.38f, 162.13f)
                    curveTo(223.61f, 156.44f, 214.21f, 164.76f, 217.41f, 173.05f)
                    curveTo(227.96f, 223.33f, 248.48f, 274.93f, 258.42f, 324.87f)
                    curveTo(266.11f, 363.46f, 234.02f, 395.11f, 195.4f, 385.2f)
                    curveTo(177.58f, 380.61f, 170.57f, 368.79f, 161.4f, 354.46f)
                    curveTo(142.09f, 324.23f, 126.08f, 291.34f, 105.32f, 262.22f)
                    curveTo(89.48f, 257.47f, 92.82f, 274.39f, 93.16f, 285.17f)
                    curveTo(94.27f, 319.99f, 109.91f, 367.17f, 66.23f, 383.55f)
                    curveTo(-12.56f, 413.1f, -27.25f, 277.46f, 56.02f, 288.61f)
                    curveTo(62.66f, 289.49f, 77.76f, 299.46f, 80.79f, 288.88f)
                    curveTo(81.87f, 285.17f, 81.26f, 274.76f, 81.13f, 270.24f)
                    curveTo(79.88f, 231.39f, 60.64f, 171.91f, 105.36f, 151.65f)
                    curveTo(160.42f, 126.68f, 180f, 195.03f, 203.73f, 228.56f)
                    curveTo(209.79f, 233.95f, 218.93f, 229.23f, 218.05f, 221.08f)
                    lineTo(174.71f, 60.73f)
                    curveTo(164.13f, 6.54f, 234.29f, -22.51f, 265.84f, 22.21f)
                    lineTo(433.7f, 312.81f)
                    curveTo(461.67f, 367.81f, 389.65f, 414.45f, 350.02f, 368.14f)
                    lineTo(230.35f, 162.2f)
                    lineTo(230.38f, 162.13f)
                    close()
                },
            )
        }.build()
            .also { cachedImage = it }
    }
